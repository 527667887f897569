/*
 * Routes scene2d touches on a GameMainPlayPopupActor to its close button and five numbered
 * buttons.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameMainPlayPopupTouchListener extends InputListener {
	final GameMainPlayPopupActor actor;

	GameMainPlayPopupTouchListener( GameMainPlayPopupActor actor ) {
		this.actor = actor;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button ) {
		// Close is tried first, then button1 to button5, and || stops at the first that takes the
		// press, so overlapping areas go to the earlier button; true keeps this pointer's touchUp
		// coming here.
		return actor.closeButton.press( x, y, pointer ) || actor.button1.press( x, y, pointer ) || actor.button2.press( x, y, pointer ) || actor.button3.press( x, y, pointer ) || actor.button4.press( x, y, pointer ) || actor.button5.press( x, y, pointer );
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button ) {
		// All six buttons are sent the release, whichever one was pressed.
		actor.closeButton.release( x, y, pointer );
		actor.button1.release( x, y, pointer );
		actor.button2.release( x, y, pointer );
		actor.button3.release( x, y, pointer );
		actor.button4.release( x, y, pointer );
		actor.button5.release( x, y, pointer );
	}
}
