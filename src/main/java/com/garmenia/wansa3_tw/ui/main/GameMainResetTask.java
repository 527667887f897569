package com.garmenia.wansa3_tw.ui.main;

/**
 * Runnable that calls updatePopups with false on its screen.
 */
class GameMainResetTask implements Runnable {
	final GameMainScreen screen;

	GameMainResetTask( GameMainScreen screen ) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.updatePopups(false);
	}
}
