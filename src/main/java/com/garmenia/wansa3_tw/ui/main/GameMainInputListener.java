/*
 * Routes scene2d touches on a GameMainActor to its buttons and its bottom actor. touchDown offers
 * the touch to the seven menu buttons in turn, then to the bottom actor, then to the two top-bar
 * buttons, and stops at the first that accepts it; if none accepts, it plays a click effect
 * instead. touchUp releases all nine buttons and then forwards the touch to the bottom actor.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GameMainInputListener extends InputListener {

	final GameMainActor mainActor;

	GameMainInputListener(GameMainActor mainActor) {
		this.mainActor = mainActor;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {

		boolean ret = false;

		// The || chain short-circuits, so once one press returns true the later buttons are never
		// asked. Where button bounds overlap, the order of this list decides which button gets the
		// touch.
		if (mainActor.cameraButton.press(x, y, pointer) ||
				mainActor.questButton.press(x, y, pointer) ||
				mainActor.setupButton.press(x, y, pointer) ||
				mainActor.shopButton.press(x, y, pointer) ||
				mainActor.achievementButton.press(x, y, pointer) ||
				mainActor.dressButton.press(x, y, pointer) ||
				mainActor.gameButton.press(x, y, pointer)) {
			ret = true;

		} else if (mainActor.bottomActor.touchDown(event, x, y, pointer, button)) {
			ret = true;

		} else if (mainActor.topbarGoShopButton.press(x, y, pointer) ||
				mainActor.topbarShopButton.press(x, y, pointer)) {
			ret = true;

		} else {
			// Only this branch returns false, and scene2d then sends this listener no touchUp for
			// the touch.
			mainActor.clickEffect.setPosition(x, y);
			mainActor.clickEffect.start();
		}

		return ret;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {

		// Release goes to every button, whichever one was pressed; each button receives the
		// pointer so it can match it against its own press.
		mainActor.cameraButton.release(x, y, pointer);
		mainActor.questButton.release(x, y, pointer);
		mainActor.setupButton.release(x, y, pointer);
		mainActor.shopButton.release(x, y, pointer);
		mainActor.achievementButton.release(x, y, pointer);
		mainActor.dressButton.release(x, y, pointer);
		mainActor.gameButton.release(x, y, pointer);
		mainActor.topbarGoShopButton.release(x, y, pointer);
		mainActor.topbarShopButton.release(x, y, pointer);

		mainActor.bottomActor.touchUp(event, x, y, pointer, button);

	}
}
