/*
 * On pause, returns the odd-even screen to its parent through isTransparent.
 */
package com.garmenia.wansa3_tw.ui.game;

class OddEvenPauseTask implements Runnable {

    final GameOddEvenScreen oddEvenScreen;

    OddEvenPauseTask(GameOddEvenScreen s) {
        oddEvenScreen = s;
    }

    @Override
    public void run() {
        oddEvenScreen.isTransparent();
    }
}
