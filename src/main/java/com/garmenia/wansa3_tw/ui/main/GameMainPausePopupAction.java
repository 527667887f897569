/*
 * Lists the five values given to GameMainPausePopupListener.onPausePopupAction.
 */
package com.garmenia.wansa3_tw.ui.main;

public enum GameMainPausePopupAction {
	RESUME, OPTION, INFORMATION, SAVEANDEXIT, CLOSE
}
