/*
 * Forwards touches on a PresentItemActor to its button: touchDown presses it and returns the
 * button's result, and touchUp releases it. In scene2d, touchDown must return true for the
 * matching touchUp to arrive.
 */
package com.garmenia.wansa3_tw.ui.present;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Touch listener for the event undergone by {@link PresentItemActor}.
 * 
 */
class PresentItemListener extends InputListener {

	final PresentItemActor _ui_actor;
	
	PresentItemListener(PresentItemActor _ui_actor) {
		super();
		this._ui_actor = _ui_actor;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		return _ui_actor.button.press(x, y, pointer);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		_ui_actor.button.release(x, y, pointer);
	}
}
