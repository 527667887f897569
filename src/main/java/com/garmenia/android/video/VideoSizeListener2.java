/*
 * Stores new video dimensions on the view whenever the player reports them, and fixes the surface
 * holder to that size, skipping the resize while either dimension is zero.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;

final class VideoSizeListener2 implements MediaPlayer.OnVideoSizeChangedListener {
	
	VideoSizeListener2(final SystemVideoView pVideoView) {
		super();
		videoView = pVideoView;
	}

	private final SystemVideoView videoView;

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
		}
	}
	
	
}
