package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

/**
 * Routes touches on a SpecialMovieItemActor2 to its first visibleCount buttons, then to the
 * buy-all button.
 */
class ActorTouchListener extends InputListener{
	
	final SpecialMovieItemActor2 actor;
	ActorTouchListener( SpecialMovieItemActor2 a ){
		this.actor = a;
	}

	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		boolean isHandled = false;
		
		// The first button that accepts the press claims the touch, and the rest are not tried.
		for (int i = 0; i < actor.visibleCount; i++) {
			boolean isButtonPressed = ((PopupButton) actor.buttons.get(i)).press(x, y, pointer);
			
			if (isButtonPressed == true) {
				isHandled = true;
				return isHandled;
			}
		}

		if (actor.allBuyAvailable == true) {
			boolean isButtonPressed = actor.allBuyButton.press(x, y, pointer);

			if (isButtonPressed == true) {
				isHandled = true;
			}
		}

		return isHandled;
	}

	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		for (int i = 0; i < actor.visibleCount; i++) {
			((PopupButton) actor.buttons.get(i)).release(x, y, pointer);
		}
		
		// The buy-all button gets every release, even when allBuyAvailable kept it out of
		// touchDown.
		actor.allBuyButton.release(x, y, pointer);
	}
}
