/*
 * Forwards touches on a selection entry to its button; the entry claims a touch only when the
 * button accepts the press.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameSelectActorTouchListener extends InputListener {

	final GameSelectActor actor;

	GameSelectActorTouchListener(GameSelectActor actor) {
		this.actor = actor;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true subscribes this listener to the matching touchUp, where the button gets
		// its release.
		return (actor.button.press(x, y, pointer));
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		actor.button.release(x, y, pointer);
	}

}
