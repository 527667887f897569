/*
 * Forwards touches on the dress shop actor to its item buttons. touchDown stops at the first
 * button that accepts the press and returns true, so the matching touchUp comes back to this
 * listener. touchUp calls release on every button with that pointer.
 */
package com.garmenia.wansa3_tw.ui.dressshop;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

class DressShopTouchListener extends InputListener {

    final DressShopActor shopActor;

    DressShopTouchListener(DressShopActor shopActor) {
        this.shopActor = shopActor;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

        // Only the first itemCount buttons are checked, so none are when init failed.
        for (int i = 0; i < shopActor.itemCount; ++i) {
            PopupButton btn = (PopupButton) (shopActor.itemWidgets.get(i));
            if (btn.press(x, y, pointer)) {
                // 버튼 선택
                return true;
            }
        }

        return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

        for (int i = 0; i < shopActor.itemCount; ++i) {
            PopupButton btn = (PopupButton) (shopActor.itemWidgets.get(i));
            btn.release(x, y, pointer);
        }
    }
}
