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

	@Override
	public boolean touchDown(InputEvent e, float x, float y, int pointer,
			int button) {
		// The || chain stops at the first button that takes the press, so one touch presses at
		// most one button and the order sets priority. In scene2d, returning false here means
		// touchUp is not sent to this listener for that touch.
		boolean result = popup.saveButton.touchDown(x, y, pointer)
				|| popup.clearButton.touchDown(x, y, pointer)
				|| popup.effectPlusButton.touchDown(x, y, pointer)
				|| popup.effectMinusButton.touchDown(x, y, pointer)
				|| popup.musicPlusButton.touchDown(x, y, pointer)
				|| popup.musicMinusButton.touchDown(x, y, pointer)
				|| popup.languageLeftButton.touchDown(x, y, pointer)
				|| popup.languageRightButton.touchDown(x, y, pointer)
				|| popup.alarmLeftButton.touchDown(x, y, pointer)
				|| popup.alarmRightButton.touchDown(x, y, pointer);
		return result;
	}

	@Override
	public void touchUp(InputEvent e, float x, float y, int pointer, int button) {
		// The release goes to every button, not only the one that took the press.
		popup.saveButton.touchUp(x, y, pointer);
		popup.clearButton.touchUp(x, y, pointer);
		popup.effectPlusButton.touchUp(x, y, pointer);
		popup.effectMinusButton.touchUp(x, y, pointer);
		popup.musicPlusButton.touchUp(x, y, pointer);
		popup.musicMinusButton.touchUp(x, y, pointer);
		popup.languageLeftButton.touchUp(x, y, pointer);
		popup.languageRightButton.touchUp(x, y, pointer);
		popup.alarmLeftButton.touchUp(x, y, pointer);
		popup.alarmRightButton.touchUp(x, y, pointer);
	}
}
