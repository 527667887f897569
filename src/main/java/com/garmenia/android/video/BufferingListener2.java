/*
 * Copies each buffering percentage the player reports into the video view's bufferPercent, which
 * getBufferPercentage returns while a player exists.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;

final class BufferingListener2 implements MediaPlayer.OnBufferingUpdateListener {
	BufferingListener2(final SystemVideoView pVideoView) {
		super();
		videoView = pVideoView;
	}

	private final SystemVideoView videoView;

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		videoView.bufferPercent = percent;
	}
}
