/*
 * Phases of the phone game, from showing the time limit to game over.
 */
package com.garmenia.wansa3_tw.ui.game;

enum GamePhoneState {
    SHOW_TIME_LIMIT, GAME_PLAY, GAME_RESULT, GAME_OVER;

    private GamePhoneState() {
    }
}
