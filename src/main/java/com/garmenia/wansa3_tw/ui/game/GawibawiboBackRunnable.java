package com.garmenia.wansa3_tw.ui.game;

/**
 * 가위바위보 게임이 끝난 경우 이전 화면으로 전환시킨다.
 * 
 */
class GawibawiboBackRunnable implements Runnable {
    final GawibawiboScreen screen;

    GawibawiboBackRunnable(GawibawiboScreen gawibawiboScreen) {
        screen = gawibawiboScreen;
    }

    @Override
    public void run() {
        // Leaves through isTransparent, which switches to the previous screen.
        screen.isTransparent();
    }
}
