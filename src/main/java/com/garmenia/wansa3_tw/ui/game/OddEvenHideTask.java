/*
 * On hide, pauses the host controller and then calls switchScreen(8) from the host's task queue.
 */
package com.garmenia.wansa3_tw.ui.game;

class OddEvenHideTask implements Runnable {

    final GameOddEvenScreen oddEvenScreen;

    OddEvenHideTask(GameOddEvenScreen s) {
        oddEvenScreen = s;
    }

    @Override
    public void run() {
        oddEvenScreen.mainController.setPaused(true);
        oddEvenScreen.mainController.switchScreen(8);
    }
}
