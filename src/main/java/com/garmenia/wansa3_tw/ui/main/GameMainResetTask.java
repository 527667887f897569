package com.garmenia.wansa3_tw.ui.main;

/**
 * Runnable that calls the static updatePopups with false for its screen.
 */
class GameMainResetTask implements Runnable {
	final GameMainScreen screen;

	GameMainResetTask( GameMainScreen screen ) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameMainScreen.updatePopups(screen,false);
	}
}
