package com.garmenia.wansa3_tw.ui.achievement;

/**
 * 前画面に戻る
 */
class ReturnTask implements Runnable {

	// 親画面
	final PresentScreen screen;

	/**
	 * コンストラクタ
	 * @param screen 親画面
	 */
	ReturnTask(PresentScreen screen) {
		this.screen = screen;
	}

	/** 前画面に戻る */
	@Override
	public void run() {
		// Runs through Gdx.app.postRunnable, so the switch happens on the render thread.
		screen.game.setScreen(screen.returnScreen);
	}

}
