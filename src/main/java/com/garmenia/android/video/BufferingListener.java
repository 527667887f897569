/*
 * Copies MediaPlayer's buffering progress, given as a percentage, into the owning
 * EmbedMediaPlayer's bufferPercent, which openVideo resets to 0.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;

class BufferingListener
	implements MediaPlayer.OnBufferingUpdateListener
{
	
	final EmbedMediaPlayer player;

	BufferingListener(EmbedMediaPlayer embedMediaPlayer) {
		player = embedMediaPlayer;
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		player.bufferPercent = percent;
	}
}
