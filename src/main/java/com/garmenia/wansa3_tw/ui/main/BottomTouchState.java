/*
 * Holds the per-touch data for a GameMainBottomActor: a time, a text, a progress value, a start
 * position and an active PlayTimeStep. reset() clears all of them to null or zero.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.garmenia.wansa3_tw.a.progress.PlayTimeStep;

public class BottomTouchState {
	
	public BottomTouchState(GameMainBottomActor owner) {
		this.owner = owner;
		// The constructor calls reset(), so a new instance starts in the same state as one that
		// has been reset.
		reset();
	}

	final GameMainBottomActor owner;

	public void reset() {
		time = 0;
		text = null;
		progress = 0f;
		activeEvent = null;
		startX = 0;
		startY = 0;
	}

	long time;
	String text;
	float progress;
	int startX;
	int startY;
	PlayTimeStep activeEvent;
}
