/*
 * Posted to the host by GawibawiboScreen.hide; it pauses the host and calls the host's
 * switchScreen with 8.
 */
package com.garmenia.wansa3_tw.ui.game;

/**
 * 가위바위보화면의 hide일 경우 videoview를 pause 함
 * 
 */
class GawibawiboHideRunnable implements Runnable {
    final GawibawiboScreen screen;

    GawibawiboHideRunnable(GawibawiboScreen gawibawiboScreen) {
        screen = gawibawiboScreen;
    }

    @Override
    public void run() {
        screen.host.setPaused(true);
        screen.host.switchScreen(8);
    }
}
