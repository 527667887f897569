/*
 * Routes touches on the rock-paper-scissors actor to its three buttons, but only while the actor's
 * state is STATE_WAIT; in any other state touches are ignored and left unclaimed.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameGawibawiboTouchListener extends InputListener {

	final GameGawibawiboActor actor;

	GameGawibawiboTouchListener(GameGawibawiboActor actor) {
		this.actor = actor;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (actor.mGawibawiboState == GawibawiboState.STATE_WAIT) {
			// Short-circuit order tries scissors, then rock, then paper, so at most one button
			// takes a given press; returning true makes scene2d deliver the matching touchUp here.
			return(actor.scissorsButton.press(x, y, pointer) ||
					actor.rockButton.press(x, y, pointer) ||
					actor.paperButton.press(x, y, pointer));
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.InputListener#touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent, float, float, int, int)
	 */
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (actor.mGawibawiboState == GawibawiboState.STATE_WAIT) {
			actor.scissorsButton.release(x, y, pointer);
			actor.rockButton.release(x, y, pointer);
			actor.paperButton.release(x, y, pointer);
		}
	}

}
