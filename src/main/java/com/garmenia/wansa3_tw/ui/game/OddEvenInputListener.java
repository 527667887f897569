/*
 * Passes touches on a GameOddEvenActor to its odd and even buttons, but only while the actor is in
 * STATE_WAIT. touchDown returns true when a button accepts the press, so scene2d also delivers the
 * matching touchUp, which releases both buttons.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 터치 발생시 좌우 버튼중 어느 버튼을 눌렀는지 버튼을 조사한다.
 * 
 */
class OddEvenInputListener extends InputListener {

    final GameOddEvenActor actor;

    OddEvenInputListener(GameOddEvenActor oddEvenActor) {
        actor = oddEvenActor;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (actor.mOddEvenState != OddEvenState.STATE_WAIT)
            return false;

        // 터치할수 있는 상태인 경우 홀수/짝수 버튼이 눌렸는지 체크함
        if (actor.oddButton.press(x, y, pointer) || actor.evenButton.press(x, y, pointer)) {
            return true;
        }

        return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (actor.mOddEvenState != OddEvenState.STATE_WAIT)
            return;

        actor.oddButton.release(x, y, pointer);
        actor.evenButton.release(x, y, pointer);
    }
}
