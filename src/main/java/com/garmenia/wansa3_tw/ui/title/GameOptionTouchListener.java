/*
 * Sends touches on the option popup to its ten buttons: a press goes to the first button that
 * accepts it, and each release goes to all of them.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 옵션창 버튼클릭시 터치반응
 */
class GameOptionTouchListener extends InputListener {

	final GameOptionPopupActor popup;

	GameOptionTouchListener(GameOptionPopupActor popup) {
		this.popup = popup;
	}

	/**
	 * The || chain stops at the first button whose press returns true, so at most one button is
	 * pressed per touch; returning true makes scene2d deliver the matching touchUp.
	 */
	@Override
	public boolean touchDown(InputEvent e, float x, float y, int pointer,
			int button) {
		boolean result = popup.saveButton.press(x, y, pointer)
				|| popup.clearButton.press(x, y, pointer)
				|| popup.effectPlusButton.press(x, y, pointer)
				|| popup.effectMinusButton.press(x, y, pointer)
				|| popup.musicPlusButton.press(x, y, pointer)
				|| popup.musicMinusButton.press(x, y, pointer)
				|| popup.languageLeftButton.press(x, y, pointer)
				|| popup.languageRightButton.press(x, y, pointer)
				|| popup.alarmLeftButton.press(x, y, pointer)
				|| popup.alarmRightButton.press(x, y, pointer);
		return result;
	}

	/**
	 * Release is sent to all ten buttons, whichever one was pressed.
	 */
	@Override
	public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
		popup.saveButton.release(x, y, pointer);
		popup.clearButton.release(x, y, pointer);
		popup.effectPlusButton.release(x, y, pointer);
		popup.effectMinusButton.release(x, y, pointer);
		popup.musicPlusButton.release(x, y, pointer);
		popup.musicMinusButton.release(x, y, pointer);
		popup.languageLeftButton.release(x, y, pointer);
		popup.languageRightButton.release(x, y, pointer);
		popup.alarmLeftButton.release(x, y, pointer);
		popup.alarmRightButton.release(x, y, pointer);
	}
}
