/*
 * When the shared player reports a video size, this sets the owning player's video size and fixes
 * the surface holder to it. It uses the specified size whenever specifiedWidth is positive, and
 * the reported size otherwise.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;

class VideoSizeListener
	implements MediaPlayer.OnVideoSizeChangedListener
{
	final EmbedMediaPlayer player;
	
	VideoSizeListener(EmbedMediaPlayer embedMediaPlayer) {
		player = embedMediaPlayer;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
		// Logs the previous size, before the update below.
		com.garmenia.android.logging.Log2.debug(player.tag, "mVideoWidth = " + player.videoWidth + " mVideoHeight = " + player.videoHeight);
		
		// Width alone decides the case, so the specified height is used even if it is 0.
		if (player.specifiedWidth > 0) {
			player.videoWidth = player.specifiedWidth;
			player.videoHeight = player.specifiedHeight;
		} else {
			player.videoWidth = paramInt1;
			player.videoHeight = paramInt2;
		}
		
		player.surfaceHolder.setFixedSize(player.videoWidth, player.videoHeight);
	}
}
