package com.garmenia.wansa3_tw.ui.game;

/**
 * 게임선택화면의 뒤로가기 버튼을 눌렀을 경우 이전 화면으로 전환시킨다.
 * 
 */
class GameSelectBackRunnable implements Runnable {
    final GameSelectScreen screen;

    GameSelectBackRunnable(GameSelectScreen gameSelectScreen) {
        screen = gameSelectScreen;
    }

    @Override
    public void run() {
        // Returns to the screen that opened the game select screen.
        screen.game.setScreen(screen.previousScreen);
    }
}
