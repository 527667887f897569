package com.garmenia.wansa3_tw.ui.moviedate;

/**
 * onDateChosen receives the date's filePath; onNotEnough fires when the level is below the date's
 * threshold.
 */
public interface MovieDateListener
{
	public abstract void onDateChosen( String filePath );

	public abstract void onNotEnough();
}
