/*
 * Advances the opening actor one page per tap and plays the page sound, or calls the actor's
 * finish listener when tapped on the last page.
 */
package com.garmenia.wansa3_tw.ui.opening;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class TouchAdvanceListener extends InputListener {
	final OpeningActor actor;

	TouchAdvanceListener(OpeningActor actor) {
		super();
		this.actor = actor;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Returning true makes scene2d deliver the matching touchUp to this listener.
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		int index = this.actor.pageIndex + 1;
		if (index < this.actor.pages.size()) {
			this.actor.showPage(index);
			this.actor.pageSound.play(this.actor.soundVolume);
		} else {
			this.actor.listener.onFinished();
		}
	}
}
