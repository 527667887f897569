/*
 * Lists the seven values given to GameMainPlayPopupListener.onPlayAction.
 */
package com.garmenia.wansa3_tw.ui.main;

public enum GameMainPlayPopupAction {
	ACTION_1, ACTION_2, ACTION_3, ACTION_4, ACTION_5, NEED_LEVEL, CLOSE
}
