/*
 * Forwards touches on a CommonPopupActor to its buttons according to popupType. ONE_BUTTON routes
 * to oneButton, and any other value routes to leftButton and rightButton. touchDown returns true
 * only when a button accepts the press; scene2d then sends the matching touchUp here.
 */
package com.garmenia.wansa3_tw.ui.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PopupTouchListener extends InputListener
{
    final CommonPopupActor popup;

    PopupTouchListener(CommonPopupActor commonPopupActor)
    {
        this.popup = commonPopupActor;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        if (this.popup.popupType == PopupButtonCount.ONE_BUTTON)
        {
            return popup.oneButton.press(x, y, pointer);
        }

        // The OR short-circuits: if the left button takes the press, the right button is not
        // asked.
        return popup.leftButton.press(x, y, pointer) || popup.rightButton.press(x, y, pointer);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        if (this.popup.popupType == PopupButtonCount.ONE_BUTTON)
        {
            popup.oneButton.release(x, y, pointer);
        }
        else
        {
            popup.leftButton.release(x, y, pointer);
            popup.rightButton.release(x, y, pointer);
        }
    }
}
