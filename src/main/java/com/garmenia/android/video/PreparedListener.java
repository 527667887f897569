/*
 * Runs when the shared player finishes asynchronous preparation. It sets state 2, notifies the
 * user's listener, takes the specified size as the video size, and applies any saved seek; the
 * seek reaches the player now because the state is 2. If a start was requested, it starts at once
 * when no size is set, but with a size set it starts only if the surface already has that size;
 * otherwise SurfaceCallback starts it later.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;

class PreparedListener
	implements MediaPlayer.OnPreparedListener
{
	final EmbedMediaPlayer player;

	PreparedListener(EmbedMediaPlayer embedMediaPlayer) {
		player = embedMediaPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		com.garmenia.android.logging.Log2.debug(player.tag, "onPrepared()");
		player.currentState = 2;
		
		if (player.preparedListener != null) {
			player.preparedListener.onPrepared(EmbedMediaPlayer.sharedPlayer);
		}
		
		// The specified size is copied even when it is 0. In that case the else branch starts
		// playback without regard to the video's real size.
		player.videoWidth = player.specifiedWidth ;
		player.videoHeight = player.specifiedHeight;
		int i = player.savedPosition;
		if (i != 0) {
			player.seekTo(i);
		}
		
		if ((player.videoWidth != 0) && (player.videoHeight != 0)) {
			player.surfaceHolder.setFixedSize(player.videoWidth, player.videoHeight);
			
			// For example, with a specified size of 640x360 and a surface of 640x360, playback
			// starts here. With a 1280x720 surface, setFixedSize asks for a resize, and
			// surfaceChanged then starts playback.
			if ((player.surfaceWidth == player.videoWidth)
					&& (player.surfaceHeight == player.videoHeight)
					&& ((player.targetState == 3) || (player.startOnReady))) {
				player.start2();
			}
		} else if ((player.targetState == 3) || (player.startOnReady)) {
			player.start2();
		}
	}
}
