/*
 * One-method callback that MovieDateOpenAlarmActor calls from clickGoMovie.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

public interface MovieDateOpenAlarmListener
{
	public abstract void onGoMovie();
}
