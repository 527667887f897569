/*
 * Sends title-screen touches to the title actor's six buttons and starts the click effect where a
 * touch lands on none of them.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 타이틀안의 버튼 클릭시 터치반응
 */
class GameTitleTouchListener extends InputListener {

	final GameTitleActor titleActor;

	GameTitleTouchListener(GameTitleActor titleActor) {
		this.titleActor = titleActor;
	}

	/**
	 * Buttons are tried in order and the first that accepts the press wins.
	 */
	@Override
	public boolean touchDown(InputEvent e, float x, float y, int pointer,
			int button) {
		// 버튼 터치이벤트시
		boolean result = titleActor.gameStartButton.press(x, y, pointer)
				|| titleActor.otherButton.press(x, y, pointer)
				|| titleActor.eventButton.press(x, y, pointer)
				|| titleActor.chargeButton.press(x, y, pointer)
				|| titleActor.giftButton.press(x, y, pointer)
				|| titleActor.chatButton.press(x, y, pointer);
		if (result == false) {// 터치된 버튼이 없는 경우
			titleActor.clickEffect.setPosition(x, y);// 선택된 곳에 이펙트를 설치한다
			titleActor.clickEffect.start();// 터치이펙트 시작
		}
		// Returning false when no button took the touch means scene2d sends no touchUp for it.
		return result;
	}

	/**
	 * Each of the six buttons gets the release, whichever was pressed.
	 */
	@Override
	public void touchUp(InputEvent e, float x, float y, int pointer, int button) {

		titleActor.gameStartButton.release(x, y, pointer);
		titleActor.otherButton.release(x, y, pointer);
		titleActor.eventButton.release(x, y, pointer);
		titleActor.chargeButton.release(x, y, pointer);
		titleActor.giftButton.release(x, y, pointer);
		titleActor.chatButton.release(x, y, pointer);
	}
}
