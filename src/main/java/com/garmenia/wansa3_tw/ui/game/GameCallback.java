/*
 * Callback a game uses to report that play has finished.
 */
package com.garmenia.wansa3_tw.ui.game;

public interface GameCallback {

    public abstract void onFinish();
}
