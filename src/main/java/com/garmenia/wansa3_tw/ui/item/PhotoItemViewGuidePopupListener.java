/*
 * Passes touches to the guide popup of a PhotoItemViewGuidePopupActor only while that popup exists
 * and is visible. The listener claims a touchDown only when the popup accepts it, so scene2d
 * delivers the matching touchUp. When the popup is hidden or the touch misses it, returning false
 * lets the stage pass the touch on.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 첫 실행시에 노출되는 팝업의 터치 리스너
 */
class PhotoItemViewGuidePopupListener extends InputListener {
    final PhotoItemViewGuidePopupActor guidePopup;
    
    PhotoItemViewGuidePopupListener(PhotoItemViewGuidePopupActor guidePopupActor) {
        guidePopup = guidePopupActor;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if ((guidePopup.popup != null) && guidePopup.popup.getVisible()) {
            if (guidePopup.popup.touchDown(x, y, pointer)) {
                return true;
                
            } else {
                return false;
            }
        }
        
        return false;
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if ((guidePopup.popup != null) && guidePopup.popup.getVisible()) {
            guidePopup.popup.touchUp(x, y, pointer);
        }
    }
}
