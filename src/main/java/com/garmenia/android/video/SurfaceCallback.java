/*
 * Follows the surface behind the owning EmbedMediaPlayer. Each size change records the new size
 * and starts playback, after any saved seek, when a player exists, a start was requested and the
 * surface matches the video size. When the surface is destroyed, it drops the holder, releases the
 * shared player with the target cleared, and notifies the release listener.
 */
package com.garmenia.android.video;

import android.view.SurfaceHolder;

class SurfaceCallback
	implements SurfaceHolder.Callback
{
	final EmbedMediaPlayer player;
	
	SurfaceCallback(EmbedMediaPlayer embedMediaPlayer) {
		player = embedMediaPlayer;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
		player.surfaceWidth = paramInt2;
		player.surfaceHeight = paramInt3;
		
		boolean bIsValidState = player.targetState == 3;
		boolean bIsVideoSizeMatch = (player.videoWidth == paramInt2) && (player.videoHeight == paramInt3);
		
		if ((EmbedMediaPlayer.sharedPlayer != null) && (bIsValidState || player.startOnReady) && (bIsVideoSizeMatch)) {
			if (player.savedPosition != 0) {
				player.seekTo(player.savedPosition);
			}
			player.start2();
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only stores the holder; it does not reopen a video.
		player.surfaceHolder = holder;
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		player.surfaceHolder = null;
		// Passing true also resets targetState, so a later prepare will not start playback unless
		// startOnReady is set.
		player.release2(true);
		
		if (player.playbackListener != null) {
			player.playbackListener.onRelease();
		}
	}

}
