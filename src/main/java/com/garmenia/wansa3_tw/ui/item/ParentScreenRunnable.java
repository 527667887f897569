/*
 * Switches the game back to the shop's parent screen; ItemShopScreen posts it so the switch runs
 * later.
 */
package com.garmenia.wansa3_tw.ui.item;

/**
 * 親画面戻り runnable
 * 
 */
class ParentScreenRunnable implements Runnable {
	final ItemShopScreen screen;

	ParentScreenRunnable(final ItemShopScreen primScreen) {
		this.screen = primScreen;
	}

	@Override
	public void run() {
		// 親画面に戻る
		this.screen.game.setScreen(this.screen.parentScreen);
	}
}
