/*
 * Ties the view's player to its drawing surface. Creating the surface stores the holder and opens
 * the video, a size change can start playback, and destroying it drops the holder and releases the
 * player.
 */
package com.garmenia.android.video;

import android.view.SurfaceHolder;

final class SurfaceCallback2 implements SurfaceHolder.Callback {
	SurfaceCallback2(final SystemVideoView pVideoView) {
		super();
		videoView = pVideoView;
	}

	private final SystemVideoView videoView;

	public void surfaceChanged(SurfaceHolder holder, int format,
			int w, int h) {
		videoView.surfaceWidth = w;
		videoView.surfaceHeight = h;
		boolean isValidState =  (videoView.targetState == 3);
		boolean hasValidSize = (videoView.videoWidth == w && videoView.videoHeight == h);
		// Starts only if a player exists, play was requested and the surface matches the video
		// size; a seek saved during preparation is applied first.
		if (videoView.mediaPlayer != null && (isValidState||videoView.shouldPlay) && hasValidSize) {
			if (videoView.seekWhenPrepared != 0) {
				videoView.seekTo(videoView.seekWhenPrepared);
				
			}
			videoView.start2();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		videoView.openVideo();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// after we return from this we can't use the surface any more
		videoView.surfaceHolder = null;
		videoView.release2(true);
	}
	
	
}
