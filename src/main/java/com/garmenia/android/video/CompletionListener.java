/*
 * When playback reaches its end, this sets both the current and target state of the owning
 * EmbedMediaPlayer to 5, then forwards the event to the user's completion listener, passing the
 * static shared player.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;

class CompletionListener
	implements MediaPlayer.OnCompletionListener
{
	final EmbedMediaPlayer player;
	
	CompletionListener(EmbedMediaPlayer embedMediaPlayer) {
		player = embedMediaPlayer;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		player.currentState = 5;
		player.targetState = 5;
		if (player.completionListener != null) {
			player.completionListener.onCompletion(EmbedMediaPlayer.sharedPlayer);
		}
	}
}
