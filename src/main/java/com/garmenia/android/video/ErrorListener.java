/*
 * On any MediaPlayer error, this logs the codes, sets the owning player's current and target
 * states to -1, and calls the user's error listener if one is set. It returns true in every case,
 * which tells Android not to follow the error with the completion callback.
 */
package com.garmenia.android.video;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener
	implements MediaPlayer.OnErrorListener
{
	final EmbedMediaPlayer player;
	
	ErrorListener(EmbedMediaPlayer embedMediaPlayer) {
		player = embedMediaPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(player.tag, "Error: " + what + "," + extra);
		
		player.currentState = -1;
		player.targetState = -1;
		
		if ((player.errorListener != null) && (player.errorListener.onError(EmbedMediaPlayer.sharedPlayer, what, extra))) {
			return true;
		}
		return true;
	}
}
