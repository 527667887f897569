package com.garmenia.wansa3_tw.ui.video;

/**
 * 一時停止する。
 */
class PauseTask implements Runnable {

	// 親画面
	final VideoScreen screen;

	/**
	 * コンストラクタ
	 * @param videoScreen 親画面
	 */
	PauseTask(VideoScreen videoScreen) {
		this.screen = videoScreen;
	}

	/** ポーズ */
	@Override
	public void run() {
		// Treated as completion: volume is restored and the return screen is shown.
		screen.onPlaybackCompleted();
	}
}
