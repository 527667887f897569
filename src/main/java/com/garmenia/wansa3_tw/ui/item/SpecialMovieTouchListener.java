/*
 * Routes touches on a SpecialMovieItemActor to its movie buttons and its buy-all button. touchDown
 * tries the first movieCount entries of itemButtons in order, then tries the buy-all button only
 * when allBuyEnabled is set. It returns true on the first press taken, so scene2d sends the
 * matching touchUp. touchUp releases every movie button and the buy-all button, whether or not
 * buy-all is enabled.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

class SpecialMovieTouchListener extends InputListener {
    final SpecialMovieItemActor movieItem;
    
    SpecialMovieTouchListener(SpecialMovieItemActor specialMovieActor) {
        this.movieItem = specialMovieActor;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        for (int i = 0; i < movieItem.movieCount; i++) {
            if (((PopupButton) movieItem.itemButtons.get(i)).press(x, y, pointer)) {
                
                return true;
            }
        }
        
        if (movieItem.allBuyEnabled && movieItem.allBuyButton.press(x, y, pointer))
            return true;
        
        return false;
        
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        for (int i = 0; i < movieItem.movieCount; i++) {
            ((PopupButton) movieItem.itemButtons.get(i)).release(x, y, pointer);
        }
        
        movieItem.allBuyButton.release(x, y, pointer);
    }

}
