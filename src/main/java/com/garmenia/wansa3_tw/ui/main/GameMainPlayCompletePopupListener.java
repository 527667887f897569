/*
 * Single-method callback that receives a GameMainPlayCompletePopupAction from its caller.
 */
package com.garmenia.wansa3_tw.ui.main;

public interface GameMainPlayCompletePopupListener
{
	public abstract void onPlayCompleteAction( GameMainPlayCompletePopupAction action );
}
