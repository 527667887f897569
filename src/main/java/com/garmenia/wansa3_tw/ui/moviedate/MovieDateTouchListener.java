/*
 * Hit-tests touches against the PopupButton list that a MovieDateActor builds.
 */
package com.garmenia.wansa3_tw.ui.moviedate;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

class MovieDateTouchListener extends InputListener {
	final MovieDateActor actor;

	MovieDateTouchListener( MovieDateActor actor )
	{
		this.actor = actor;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
	{
		boolean isInArea = false;
		int size = actor.widgets.size();
		for ( int i = 0; i < size; i++ )
		{
			PopupButton popupButton = ( PopupButton ) actor.widgets.get( i );
			// The loop stops at the first button that takes the press, so overlapping bounds go to
			// the lower index; an empty list returns false.
			isInArea = popupButton.press( x, y, pointer );

			if ( isInArea )
			{
				break;
			}
		}

		return isInArea;
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button )
	{
		int size = actor.widgets.size();
		for ( int i = 0; i < size; i++ )
		{
			PopupButton popupButton = ( PopupButton ) actor.widgets.get( i );

			// Every button is sent the release, not just the one that took the press.
			popupButton.release( x, y, pointer );
		}
	}
}
