/*
 * Single-method callback that receives a GameMainPausePopupAction from its caller.
 */
package com.garmenia.wansa3_tw.ui.main;

public interface GameMainPausePopupListener {
	public abstract void onPausePopupAction(GameMainPausePopupAction action);
}
