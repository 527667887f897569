/*
 * Keys under which SpecialMovieStateCache stores each video's start and end ranges.
 */
package com.garmenia.wansa3_tw.a.progress;

public enum MovieState {
	STATE_NORMAL1, STATE_NORMAL2, STATE_TOUCH_FACE, STATE_TOUCH_BREAST, STATE_TOUCH_BODY, STATE_TOUCH_LOWER_BODY, STATE_TOUCH_LEG;

}
