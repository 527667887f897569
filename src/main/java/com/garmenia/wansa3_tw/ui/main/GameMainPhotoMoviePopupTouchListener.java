/*
 * Routes scene2d touches on a GameMainPhotoMoviePopupActor to its six buttons, with press and
 * release handled separately.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameMainPhotoMoviePopupTouchListener extends InputListener {
	final GameMainPhotoMoviePopupActor actor;

	GameMainPhotoMoviePopupTouchListener( GameMainPhotoMoviePopupActor actor ) {
		this.actor = actor;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
		// Order is close, photo, movie, present movie, present movie 2, scenario, and || stops at
		// the first button whose press returns true, so overlapping areas go to the earlier one;
		// that true makes the stage deliver this pointer's touchUp here.
		return actor.closeButton.press( x, y, pointer ) || actor.photoButton.press( x, y, pointer ) || actor.movieButton.press( x, y, pointer ) || actor.presentMovieButton.press( x, y, pointer ) || actor.presentMovie2Button.press( x, y, pointer ) || actor.scenarioButton.press( x, y, pointer );
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
		// Every one of the six buttons gets the release, whichever took the press.
		actor.closeButton.release( x, y, pointer );
		actor.photoButton.release( x, y, pointer );
		actor.movieButton.release( x, y, pointer );
		actor.presentMovieButton.release( x, y, pointer );
		actor.presentMovie2Button.release( x, y, pointer );
		actor.scenarioButton.release( x, y, pointer );
	}
}
