/*
 * Single-method callback that receives a GameMainPhotoMoviePopupAction from its caller.
 */
package com.garmenia.wansa3_tw.ui.main;

public interface GameMainPhotoMoviePopupListener {
	public abstract void onPhotoMovieAction(GameMainPhotoMoviePopupAction action);
}
