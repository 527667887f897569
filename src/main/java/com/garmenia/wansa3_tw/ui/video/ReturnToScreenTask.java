/*
 * Switches the game to the screen's return screen. onPlaybackCompleted posts this task to the
 * libGDX thread.
 */
package com.garmenia.wansa3_tw.ui.video;

/**
 * 動画終了時に遷移先画面へ遷移させる。
 */
class ReturnToScreenTask implements Runnable {

	// 親画面
	final VideoScreen screen;

	/**
	 * コンストラクタ
	 * @param videoScreen 親画面
	 */
	ReturnToScreenTask(VideoScreen videoScreen) {
		this.screen = videoScreen;
	}

	/** リターン先画面へ遷移させる */
	@Override
	public void run() {
		// A null return screen leaves the current screen showing.
		if (screen.returnScreen != null) {
			// 前の画面に戻る
			screen.game.setScreen(screen.returnScreen);
		}
	}
}
