/*
 * Runnable whose run does nothing; GameTitleScreen.isLoading posts one on each call.
 */
package com.garmenia.wansa3_tw.ui.title;

class EmptyRunnable implements Runnable {
	final GameTitleScreen screen;

	@Override
	public void run() {
		// do nothing
	}

	EmptyRunnable(GameTitleScreen gameTitleScreen) {
		super();
		this.screen = gameTitleScreen;
	}
}
