/*
 * Routes stage touches to the five buttons of an AdultCheckActor: a press is offered to the
 * buttons in turn until one accepts it, and every release goes to all five.
 */
package com.garmenia.wansa3_tw.ui.etc;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class AdultCheckTouchListener extends InputListener {
    final AdultCheckActor actor;

    AdultCheckTouchListener(AdultCheckActor actor) {
        this.actor = actor;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true when a button accepted the press makes scene2d deliver the matching
        // touchUp to this listener; the || chain stops at the first button that accepts.
        return (this.actor.enterButton.press(x, y, pointer)) ||
                (this.actor.upButton1.press(x, y, pointer)) ||
                (this.actor.upButton2.press(x, y, pointer)) ||
                (this.actor.downButton1.press(x, y, pointer)) ||
                (this.actor.downButton2.press(x, y, pointer));
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.actor.enterButton.release(x, y, pointer);
        this.actor.upButton1.release(x, y, pointer);
        this.actor.upButton2.release(x, y, pointer);
        this.actor.downButton1.release(x, y, pointer);
        this.actor.downButton2.release(x, y, pointer);
    }
}
