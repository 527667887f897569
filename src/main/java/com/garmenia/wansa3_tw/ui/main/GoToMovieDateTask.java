/*
 * A Runnable that switches the game to a new MovieDateOpenAlarmScreen and hands it the main
 * screen.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.garmenia.wansa3_tw.ui.moviedate.MovieDateOpenAlarmScreen;

class GoToMovieDateTask implements Runnable {
	final GameMainScreen screen;

	GoToMovieDateTask(GameMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.game.setScreen(new MovieDateOpenAlarmScreen(screen.game, screen));
	}
}
