package com.garmenia.wansa3_tw.ui.item;

/**
 * Returns to the screen that opened the shop, posted from isTransparent.
 */
class ShopScreen2BackTask implements Runnable{
	final SpecialMovieItemShopScreen2 screen;
	ShopScreen2BackTask( SpecialMovieItemShopScreen2 s ){
		this.screen = s;
	}
	
	@Override
	public void run() {
		screen.game.setScreen(screen.parentScreen);
	}
}
