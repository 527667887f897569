/*
 * Returns the game to the roulette screen's previousScreen; GameMainScreen.isTransparent posts it.
 */
package com.garmenia.wansa3_tw.ui.game;

class GameMainScreenExitRunnable implements Runnable {

	final GameMainScreen screen;

	GameMainScreenExitRunnable(GameMainScreen screen) {
		this.screen = screen;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		screen.game.setScreen(screen.previousScreen);
	}

}
