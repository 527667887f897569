/*
 * Runnable that calls togglePausePopup with true on its screen each time it runs.
 */
package com.garmenia.wansa3_tw.ui.main;

class GameMainShowTask implements Runnable {
	final GameMainScreen screen;

	GameMainShowTask( GameMainScreen screen ) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.togglePausePopup( true );
	}
}
