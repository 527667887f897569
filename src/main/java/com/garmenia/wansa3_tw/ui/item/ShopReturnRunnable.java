package com.garmenia.wansa3_tw.ui.item;

/**
 * "상점"에서 뒤로 돌아가는 Runnable
 */
class ShopReturnRunnable implements Runnable {
    final PhotoItemShopScreen shopScreen;
    
    ShopReturnRunnable(PhotoItemShopScreen itemShopScreen) {
        shopScreen = itemShopScreen;
    }
    
    @Override
    public void run() {
        /*
         * "상점" 실행한 화면 리턴
         */
        shopScreen.game.setScreen(shopScreen.parentScreen);
        
    }
}
