package com.garmenia.wansa3_tw.ui.item;

/**
 * Switches back to the screen that opened the shop, posted from isTransparent.
 */
class ShopScreenBackTask implements Runnable{
	final SpecialMovieItemShopScreen screen;
	ShopScreenBackTask( SpecialMovieItemShopScreen s ){
		this.screen = s;
	}
	
	@Override
	public void run() {
		screen.game.setScreen(screen.parentScreen);
	}
}
