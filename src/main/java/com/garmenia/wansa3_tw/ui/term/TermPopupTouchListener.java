/*
 * Passes touches on the need-agree notice to its popup, but only while the popup exists and is
 * visible.
 */
package com.garmenia.wansa3_tw.ui.term;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TermPopupTouchListener extends InputListener
{
	final TermNeedAgreePopupActor actor;

	TermPopupTouchListener(TermNeedAgreePopupActor actor)
	{
		this.actor = actor;
	}

	@Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
	{
		// Because this returns the popup's own answer, touchUp follows only when the popup took
		// the press.
		return (actor.popup != null && actor.popup.getVisible() && actor.popup.touchDown(x, y, pointer));
	}

	@Override public void touchUp(InputEvent event, float x, float y, int pointer, int button)
	{
		if (actor.popup != null && actor.popup.getVisible())
			actor.popup.touchUp(x, y, pointer);
	}
}
