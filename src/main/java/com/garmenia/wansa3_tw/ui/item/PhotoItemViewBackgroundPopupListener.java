/*
 * Forwards stage touches to the background popup held by a PhotoItemViewBackgroundPopupActor, but
 * only while that popup exists and is visible. touchDown returns the popup's own result. Since
 * scene2d calls touchUp only after a touchDown that returned true, the popup sees releases only
 * for presses it accepted, and other touches go to other handlers.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PhotoItemViewBackgroundPopupListener extends InputListener {
    final PhotoItemViewBackgroundPopupActor backgroundPopup;
    
    PhotoItemViewBackgroundPopupListener(PhotoItemViewBackgroundPopupActor backgroundPopupActor) {
        backgroundPopup = backgroundPopupActor;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if ((backgroundPopup.popup != null) && backgroundPopup.popup.getVisible()) {
            if (backgroundPopup.popup.touchDown(x, y, pointer)) {
                return true;
                
            } else {
                return false;
            }
        }
        
        return false;
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if ((backgroundPopup.popup != null) && backgroundPopup.popup.getVisible()) {
            backgroundPopup.popup.touchUp(x, y, pointer);
        }
    }
}
