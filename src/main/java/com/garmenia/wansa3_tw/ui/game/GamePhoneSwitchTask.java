/*
 * Switches the game back to the phone screen's parent screen when run.
 */
package com.garmenia.wansa3_tw.ui.game;

class GamePhoneSwitchTask implements Runnable {

    final GamePhoneScreen gamePhoneScreen;

    GamePhoneSwitchTask(GamePhoneScreen s) {
        gamePhoneScreen = s;
    }

    @Override
    public void run() {
        gamePhoneScreen.game.setScreen(gamePhoneScreen.parentScreen);
    }
}
