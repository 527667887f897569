/*
 * Returns the game to the photo screen's previousScreen; GamePhotoScreen.isTransparent posts it.
 */
package com.garmenia.wansa3_tw.ui.game;

class GamePhotoScreenExitRunnable implements Runnable {

	final GamePhotoScreen screen;

	GamePhotoScreenExitRunnable(GamePhotoScreen screen) {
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
