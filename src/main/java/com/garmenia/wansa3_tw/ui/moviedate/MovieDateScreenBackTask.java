/*
 * Switches the game to the owning movie-date screen's previous screen when run, without checking
 * it.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

class MovieDateScreenBackTask implements Runnable {
	final MovieDateScreen owner;

	MovieDateScreenBackTask(MovieDateScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.game.setScreen(owner.previousScreen);
	}
}
