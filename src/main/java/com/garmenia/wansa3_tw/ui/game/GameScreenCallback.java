/*
 * Single completion callback; GamePhotoScreen implements it to leave the photo game.
 */
package com.garmenia.wansa3_tw.ui.game;

public interface GameScreenCallback {
	public void onComplete();
}
