/*
 * One video's segment ranges keyed by MovieState, filled in by SpecialMovieStateCache.
 */
package com.garmenia.wansa3_tw.a.progress;

import java.util.HashMap;

public class MovieStateInfo {

	HashMap stateRanges;

	public boolean hasTouchBody = false;

	public StateRange getRange(MovieState state) {
		return ((StateRange) stateRanges.get(state));
	}

	/**
	 * Changes the cached range object in place; the state must have a range, or this throws.
	 */
	public void setRange(MovieState state, int start, int current) {
		((StateRange) stateRanges.get(state)).start = start;
		((StateRange) stateRanges.get(state)).current = current;
	}

}
