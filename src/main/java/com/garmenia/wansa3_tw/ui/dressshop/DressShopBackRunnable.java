/*
 * Runnable posted by DressShopScreen.isTransparent that switches the game back to the shop's
 * parent screen on the render thread.
 */
package com.garmenia.wansa3_tw.ui.dressshop;

class DressShopBackRunnable implements Runnable {
    final DressShopScreen screen;

    DressShopBackRunnable(DressShopScreen shopScreen) {
        screen = shopScreen;
    }

    @Override
    public void run() {
        screen.game.setScreen(screen.parentScreen);
    }
}
