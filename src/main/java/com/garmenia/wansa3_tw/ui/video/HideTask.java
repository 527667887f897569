/*
 * Pauses the host video player and hides its view. VideoScreen.hide hands this task to the host.
 */
package com.garmenia.wansa3_tw.ui.video;

import android.view.View;

import com.garmenia.wansa3_tw.main.MainGame;

/**
 * ビデオビューを非表示にする。
 */
class HideTask implements Runnable {

	// 親画面
	final VideoScreen screen;

	/**
	 * コンストラクタ
	 * @param videoScreen 親画面
	 */
	HideTask(VideoScreen videoScreen) {
		this.screen = videoScreen;
	}

	/** 非表示 */
	@Override
	public void run() {
		// ビデオ停止
		MainGame.host.setPaused(true);
		// Playback is paused before the view is switched to GONE.
		MainGame.host.switchScreen(View.GONE);
	}
}
