/*
 * Runs on the render thread and switches the game back to the screen that opened the present
 * screen.
 */
package com.garmenia.wansa3_tw.ui.present;

/**
 * Returns to the previous screen.
 * 
 */
class PresentScreenRefreshTask implements Runnable {
	final PresentScreen screen;
	
	PresentScreenRefreshTask(PresentScreen _ui_screen) {
		this.screen = _ui_screen;
	}

	@Override
	public void run() {
		this.screen.game.setScreen(this.screen.previousScreen);
	}
}
