/*
 * Forwards touch-down and touch-up on an achievement row to whatever button that row currently
 * holds.
 */
package com.garmenia.wansa3_tw.ui.achievement;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/** アクターのタッチイベント */
class ButtonTouchListener extends InputListener {

	// 親アクター
	final AchievementActor actor;

	/** コンストラクタ */
	ButtonTouchListener(AchievementActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// In scene2d, returning true from touchDown is what makes this listener receive the
		// matching touchUp.
		return actor.button.press(x, y, pointer);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		// Reads actor.button at event time, so a button swapped in by clickGetItem receives the
		// release.
		actor.button.release(x, y, pointer);
	}

}
