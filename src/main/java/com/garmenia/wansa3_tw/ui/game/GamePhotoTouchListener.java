/*
 * Starts a new photo round on any touch once the actor is marked bounced.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class GamePhotoTouchListener extends InputListener {

    final GamePhotoActor actor;

    GamePhotoTouchListener(GamePhotoActor a) {
        actor = a;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (actor.bounced)
            actor.startRound();
        // Returning false leaves the touch unclaimed, so libGDX sends no touchUp to this listener.
        return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
