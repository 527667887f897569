/*
 * Handles the end of playback by setting the view's current and target state to 5, then passes the
 * event on to any completion listener the view has registered.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;

final class CompletionListener2 implements MediaPlayer.OnCompletionListener {
	final SystemVideoView videoView;

	CompletionListener2(SystemVideoView pVideoView) {
		super();
		videoView = pVideoView;
	}

	public void onCompletion(MediaPlayer mp) {
		videoView.currentState = 5;
		videoView.targetState = 5;
		if (videoView.completionListener != null) {
			videoView.completionListener.onCompletion(videoView.mediaPlayer);
		}
	}
	
	
	
}
