package com.garmenia.wansa3_tw.ui.game;

/**
 * 상태가 변경된경우 외부 리스너에게 알려줄 인터페이스 선언
 * 
 */
public interface GawibawiboStateListener {
    /**
     * Called with the new state whenever the game state changes.
     */
    public void onStateChanged(GawibawiboState state);
}
