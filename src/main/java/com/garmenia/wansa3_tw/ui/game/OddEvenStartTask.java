/*
 * Starts loading the odd-even video: shows a progress dialog, calls switchScreen(0) on the host,
 * then plays the game video with the screen as listener, whose onPlaybackPrepared dismisses the
 * dialog.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.garmenia.wansa3_tw.base.ui.DialogUtils;

class OddEvenStartTask implements Runnable {

    final GameOddEvenScreen oddEvenScreen;

    OddEvenStartTask(GameOddEvenScreen s) {
        oddEvenScreen = s;
    }

    @Override
    public void run() {
        DialogUtils.showProgress(oddEvenScreen.mainController.getActivity(), true);
        oddEvenScreen.mainController.switchScreen(0);
        oddEvenScreen.mainController.showVideo("game/oddeven.dat", oddEvenScreen);
    }
}
