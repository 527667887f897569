/*
 * Posted by GawibawiboScreen on every resize: opens a progress dialog, calls the host's
 * switchScreen with 0, then loads the game video with the screen as listener.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.garmenia.wansa3_tw.base.ui.DialogUtils;

/**
 * 진행 다이얼로그를 띄우고 가위바위보 비디오를 로드한다.
 * 
 */
class GawibawiboStartRunnable implements Runnable {
    final GawibawiboScreen screen;

    GawibawiboStartRunnable(GawibawiboScreen gawibawiboScreen) {
        screen = gawibawiboScreen;
    }

    @Override
    public void run() {
        DialogUtils.showProgress(screen.host.getActivity(),
                true);
        screen.host.switchScreen(0);

        // 비디오 로드
        screen.host.showVideo("game/rps.dat", screen);
    }
}
