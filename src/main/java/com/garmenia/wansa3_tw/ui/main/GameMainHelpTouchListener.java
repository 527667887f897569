/*
 * Routes scene2d touches on a GameMainHelpActor to its exit, next and prev buttons.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameMainHelpTouchListener extends InputListener {
	final GameMainHelpActor actor;

	GameMainHelpTouchListener(GameMainHelpActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Buttons are tried in the order exit, next, prev, and || stops at the first that takes
		// the press; returning true makes the stage send this pointer's touchUp here.
		return actor.exitButton.press(x, y, pointer)
				|| actor.nextButton.press(x, y, pointer)
				|| actor.prevButton.press(x, y, pointer);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		// Every button gets the release, whichever one took the press.
		actor.exitButton.release(x, y, pointer);
		actor.nextButton.release(x, y, pointer);
		actor.prevButton.release(x, y, pointer);
	}
}
