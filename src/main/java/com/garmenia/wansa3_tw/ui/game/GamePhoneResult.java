/*
 * Possible outcomes of a phone game: none, good, bad or timed out.
 */
package com.garmenia.wansa3_tw.ui.game;

enum GamePhoneResult {
    GAME_RESULT_NONE, GAME_RESULT_GOOD, GAME_RESULT_BAD, GAME_RESULT_TIMEOUT;

    private GamePhoneResult() {
    }
}
