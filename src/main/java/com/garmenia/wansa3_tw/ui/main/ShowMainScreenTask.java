/*
 * A Runnable that calls videoTween(true) on the main screen it holds.
 */
package com.garmenia.wansa3_tw.ui.main;

class ShowMainScreenTask implements Runnable {
	final GameMainScreen screen;

	ShowMainScreenTask(GameMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.videoTween(true);
	}
}
