/*
 * Routes scene2d touches on a GameMainPausePopupActor to its five buttons, with press and release
 * handled separately.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameMainPausePopupTouchListener extends InputListener {
	final GameMainPausePopupActor actor;

	GameMainPausePopupTouchListener( GameMainPausePopupActor actor ) {
		this.actor = actor;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
		// Order is close, resume, option, info, save-and-exit, and || stops at the first button
		// that takes the press, so overlapping areas go to the earlier one; true keeps this
		// pointer's touchUp coming here.
		return actor.closeButton.press( x, y, pointer ) || actor.resumeButton.press( x, y, pointer ) || actor.optionButton.press( x, y, pointer ) || actor.infoButton.press( x, y, pointer ) || actor.saveAndExitButton.press( x, y, pointer );
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
		// All five buttons are sent the release, not only the one that was pressed.
		actor.closeButton.release( x, y, pointer );
		actor.resumeButton.release( x, y, pointer );
		actor.optionButton.release( x, y, pointer );
		actor.infoButton.release( x, y, pointer );
		actor.saveAndExitButton.release( x, y, pointer );
	}
}
