/*
 * Switches the game back to the screen that was showing before a ScenarioScreen.
 */
package com.garmenia.wansa3_tw.ui.etc;

class ScenarioBackRunnable implements Runnable {
    final ScenarioScreen screen;

    ScenarioBackRunnable(ScenarioScreen screen) {
        this.screen = screen;
    }

    public void run() {
        this.screen.game.setScreen(this.screen.previousScreen);
    }
}
