/*
 * Returns the odd-even screen to its parent by calling isTransparent when run.
 */
package com.garmenia.wansa3_tw.ui.game;

class OddEvenExitTask implements Runnable {

    final GameOddEvenScreen oddEvenScreen;

    OddEvenExitTask(GameOddEvenScreen s) {
        oddEvenScreen = s;
    }

    @Override
    public void run() {
        oddEvenScreen.isTransparent();
    }
}
