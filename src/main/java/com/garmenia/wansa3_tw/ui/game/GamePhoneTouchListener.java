/*
 * Sends stage touches to the phone actor's number buttons, but only while the game is in
 * GAME_PLAY.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

class GamePhoneTouchListener extends InputListener {

    final GamePhoneActor actor;

    GamePhoneTouchListener(GamePhoneActor a) {
        actor = a;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (actor.state == GamePhoneState.GAME_PLAY) {
            for (int i = 0; i < actor.numberButtons.size(); i++)
                if (((PopupButton) actor.numberButtons.get(i)).press(x, y, pointer))
                    return true;

        }
        return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (actor.state == GamePhoneState.GAME_PLAY) {
            for (int i = 0; i < actor.numberButtons.size(); i++)
                ((PopupButton) actor.numberButtons.get(i)).release(x, y, pointer);

        }
    }
}
