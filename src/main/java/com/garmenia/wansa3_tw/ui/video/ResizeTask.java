/*
 * Makes the host video view visible and starts the screen's video, passing the screen as the
 * listener for prepared and completed callbacks.
 */
package com.garmenia.wansa3_tw.ui.video;

import android.view.View;

import com.garmenia.wansa3_tw.main.MainGame;

/**
 * 動画を再生する。
 */
class ResizeTask implements Runnable {

	// 親画面
	final VideoScreen screen;

	/**
	 * コンストラクタ
	 * @param screen 親画面
	 */
	ResizeTask(VideoScreen screen) {
		this.screen = screen;
	}

	/** 動画再生 */
	@Override
	public void run() {
		// With no host, the task does nothing and playback does not start.
		if (MainGame.host != null) {
			// ビデオを再生
			MainGame.host.switchScreen(View.VISIBLE);
			MainGame.host.showVideo(screen.videoName, screen);

		}
	}

}
