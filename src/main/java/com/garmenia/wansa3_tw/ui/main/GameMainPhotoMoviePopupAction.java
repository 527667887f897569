/*
 * Lists the six values given to GameMainPhotoMoviePopupListener.onPhotoMovieAction.
 */
package com.garmenia.wansa3_tw.ui.main;

public enum GameMainPhotoMoviePopupAction {
	PHOTO, MOVIE, GIFT_MOVIE, GIFT_MOVIE2, SCENARIO, CLOSE
}
