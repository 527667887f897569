/*
 * Single-method callback receiving a GameMainPlayPopupAction together with an int playIdx.
 */
package com.garmenia.wansa3_tw.ui.main;

public interface GameMainPlayPopupListener
{
	public abstract void onPlayAction( GameMainPlayPopupAction action, int playIdx );
}
