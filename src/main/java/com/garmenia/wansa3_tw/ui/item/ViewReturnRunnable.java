/*
 * Switches the game to the viewer's parentScreen when run; PhotoItemViewScreen posts it through
 * Gdx.app.postRunnable on back.
 */
package com.garmenia.wansa3_tw.ui.item;

/**
 * 사진 뷰화면에서 이전 화면으로 돌아 가는 Runnable
 */
class ViewReturnRunnable implements Runnable {
    final PhotoItemViewScreen viewScreen;
    
    ViewReturnRunnable(PhotoItemViewScreen miniGameItemViewScreen) {
        this.viewScreen = miniGameItemViewScreen;
    }
    
    @Override
    public void run() {        
        viewScreen.game.setScreen(viewScreen.parentScreen);        
    }
}
