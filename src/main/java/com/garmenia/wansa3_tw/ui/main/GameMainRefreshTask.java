/*
 * Runnable that calls refresh on its screen each time it runs.
 */
package com.garmenia.wansa3_tw.ui.main;

class GameMainRefreshTask implements Runnable {
	final GameMainScreen screen;

	GameMainRefreshTask( GameMainScreen screen ) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.refresh();
	}
}
