/*
 * Forwards touches on the info popup to its close button: touch-down asks the button to press and
 * returns its answer, so touch-up arrives only when that press was accepted.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 버튼 클릭에 따른 이벤트 처리를 구현하는 클래스
 *
 */
class CloseButtonListener extends InputListener {

	final GameInfoPopupActor popup;

	CloseButtonListener(GameInfoPopupActor popup) {
		this.popup = popup;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return popup.closeButton.press(x, y, pointer);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        popup.closeButton.release(x, y, pointer);
	}
}
