/*
 * Callbacks through which a MovieView reports that playback is prepared or has finished.
 */
package com.garmenia.android.video;

public interface MovieViewListener {
	void onPlaybackPrepared();
	void onPlaybackCompleted();
}
