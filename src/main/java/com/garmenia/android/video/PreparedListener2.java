package com.garmenia.android.video;

import android.media.MediaPlayer;

import com.garmenia.android.logging.Log2;

final class PreparedListener2 implements MediaPlayer.OnPreparedListener {
	
	PreparedListener2(final SystemVideoView pMovieView) {
		super();
		videoView = pMovieView;
	}
	
	private final SystemVideoView videoView;
	
	public void onPrepared(MediaPlayer mp) {
		Log2.debug(videoView.logTag, "onPrepared()");
		// Set before notifying, so isPrepared is already true inside the listener.
		videoView.currentState = 2;
		if (videoView.preparedListener != null) {
			videoView.preparedListener.onPrepared(videoView.mediaPlayer);
		}
		
		// Read here because a size-changed event may not have arrived yet.
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		
		int seekToPosition = videoView.seekWhenPrepared;
		if (seekToPosition != 0) {
			videoView.seekTo(seekToPosition);
		}
		
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
			// When the sizes differ, setFixedSize triggers surfaceChanged, and that starts
			// playback once the sizes match.
			if (videoView.surfaceWidth == videoView.videoWidth && videoView.surfaceHeight == videoView.videoHeight) {
				// We didn't actually change the size (it was already at the size
				// we need), so we won't get a "surface changed" callback, so
				// start the video here instead of in the callback.
				if (videoView.targetState == 3 || videoView.shouldPlay) {
					videoView.start2();
				}
			}
		} else {
			// We don't know the video size yet, but should start anyway.
			// The video size might be reported to us later.
			if (videoView.targetState == 3 || videoView.shouldPlay) {
				videoView.start2();
			}
		}
	}	
	
}
