/*
 * Turns stage touches on the photo viewer into presses and releases of its previous, next, exit
 * and background buttons. touchDown stops at the first button whose press succeeds and returns
 * true, so the matching touchUp follows. When no button takes the touch, it returns false and
 * leaves the touch unhandled. touchUp calls release on all four buttons, whichever one was
 * pressed.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PhotoItemViewTouchListener extends InputListener {
    final PhotoItemViewActor itemActor;
    
    PhotoItemViewTouchListener(PhotoItemViewActor photoItemViewActor) {
        itemActor = photoItemViewActor;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (itemActor.prevButton.press(x, y, pointer)
            || itemActor.nextButton.press(x, y, pointer)
            || itemActor.exitButton.press(x, y, pointer)
            || itemActor.backgroundButton.press(x, y, pointer)) {
            
            return true;
        }
        
        return false;
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        itemActor.prevButton.release(x, y, pointer);
        itemActor.nextButton.release(x, y, pointer);
        itemActor.exitButton.release(x, y, pointer);
        itemActor.backgroundButton.release(x, y, pointer);
    }
}
