/*
 * Receives the level number of the game entry whose button was clicked.
 */
package com.garmenia.wansa3_tw.ui.game;

public interface GameSelectListener {
	public void onLevelSelected(int level);
}
