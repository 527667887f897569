/*
 * Posted by GawibawiboScreen.pause; it calls isTransparent, which returns to the previous screen
 * when one exists.
 */
package com.garmenia.wansa3_tw.ui.game;

/**
 * 가위바위보화면의 pause 일경우 종료 시킨다.
 * 
 */
class GawibawiboPauseRunnable implements Runnable {
    final GawibawiboScreen screen;

    GawibawiboPauseRunnable(GawibawiboScreen gawibawiboScreen) {
        screen = gawibawiboScreen;
    }

    @Override
    public void run() {
        screen.isTransparent();
    }
}
