/*
 * Returns the game to the alarm screen's previous screen when run, and does nothing if there is
 * none.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

class AlarmScreenBackTask implements Runnable {
	final MovieDateOpenAlarmScreen owner;

	AlarmScreenBackTask(MovieDateOpenAlarmScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.previousScreen != null) {
			owner.game.setScreen(owner.previousScreen);
		}
	}
}
