/*
 * Routes scene2d touches on a GameMainPlayCompletePopupActor to its close, complete and cancel
 * buttons.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameMainPlayCompletePopupTouchListener extends InputListener
{
	final GameMainPlayCompletePopupActor actor;

	GameMainPlayCompletePopupTouchListener( GameMainPlayCompletePopupActor actor )
	{
		this.actor = actor;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
	{
		// The first button in this order that takes the press ends the check; true makes the stage
		// send this pointer's touchUp here.
		return actor.closeButton.press( x, y, pointer )
				|| actor.completeButton.press( x, y, pointer )
				|| actor.cancelButton.press( x, y, pointer );
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button )
	{
		// All three buttons get the release, not only the pressed one.
		actor.closeButton.release( x, y, pointer );
		actor.completeButton.release( x, y, pointer );
		actor.cancelButton.release( x, y, pointer );
	}
}
