/*
 * The player's pick; update counts a win only when it matches the segment played.
 */
package com.garmenia.wansa3_tw.ui.game;

public enum OddEvenChoice {
    NONE, ODD, EVEN;

    private OddEvenChoice() {
    }
}
