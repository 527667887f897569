/*
 * Runnable that, when MainGame.host is set, calls switchScreen with View.GONE and then setPaused
 * with true on it; with a null host it does nothing.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.view.View;

import com.garmenia.wansa3_tw.main.MainGame;

class GameMainVideoStartTask implements Runnable {
	final GameMainScreen screen;

	GameMainVideoStartTask( GameMainScreen screen ) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if ( MainGame.host != null ) {
			MainGame.host.switchScreen( View.GONE );
			MainGame.host.setPaused( true );
		}
	}
}
