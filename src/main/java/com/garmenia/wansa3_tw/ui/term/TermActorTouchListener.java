/*
 * Routes scene touches on a TermActor to its three buttons, pressing at most one and releasing all
 * of them.
 */
package com.garmenia.wansa3_tw.ui.term;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TermActorTouchListener extends InputListener
{
	final TermActor actor;

	TermActorTouchListener(TermActor actor)
	{
		this.actor = actor;
	}

	@Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// The || chain stops at the first button that takes the press. Returning true keeps this
		// listener in line for the matching touchUp.
		return
			actor.checkBox.press   (x, y, pointer) ||
			actor.detailButton.press(x, y, pointer) ||
			actor.agreeButton.press(x, y, pointer);
	}

	@Override public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// All three are released so that whichever button took the press gets its release.
		actor.checkBox.release   (x, y, pointer);
		actor.detailButton.release(x, y, pointer);
		actor.agreeButton.release(x, y, pointer);
	}
}
