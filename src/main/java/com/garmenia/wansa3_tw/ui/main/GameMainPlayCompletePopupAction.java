/*
 * Lists the three values given to GameMainPlayCompletePopupListener.onPlayCompleteAction.
 */
package com.garmenia.wansa3_tw.ui.main;

public enum GameMainPlayCompletePopupAction {
	COMPLETE, CANCEL, CLOSE
}
