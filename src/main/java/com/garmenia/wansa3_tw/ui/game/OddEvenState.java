/*
 * States of the odd-even game; applyState maps each one to video playback.
 */
package com.garmenia.wansa3_tw.ui.game;

public enum OddEvenState {
    STATE_WAIT, STATE_ODD, STATE_EVEN, STATE_WIN, STATE_LOSE;

    private OddEvenState() {
    }
}
