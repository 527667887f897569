/*
 * A Runnable that replaces the game's current screen with a new GameTitleScreen, passing false.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.garmenia.wansa3_tw.ui.title.GameTitleScreen;

class GoToTitleTask implements Runnable {
	final GameMainScreen screen;

	GoToTitleTask(GameMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.game.setScreen(new GameTitleScreen(screen.game, false));
	}
}
