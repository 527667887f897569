/*
 * Forwards touches on a MovieDateOpenAlarmActor to its single button.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class MovieDateOpenAlarmTouchListener extends InputListener
{
	final MovieDateOpenAlarmActor	actor;

	MovieDateOpenAlarmTouchListener( MovieDateOpenAlarmActor actor )
	{
		this.actor = actor;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
	{
		// Returning the press result means this pointer's touchUp reaches the listener only when
		// the press landed on the button.
		return actor.button.press( x, y, pointer );
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button )
	{
		actor.button.release( x, y, pointer );
	}
}
