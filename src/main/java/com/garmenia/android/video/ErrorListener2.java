package com.garmenia.android.video;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener2 implements MediaPlayer.OnErrorListener{
	ErrorListener2(final SystemVideoView pVideoView) {
		super();
		videoView = pVideoView;
	}

	final SystemVideoView videoView;

	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		/* If an error handler has been supplied, use it and finish. */
		Log.d(videoView.logTag, "Error: " + framework_err + "," + impl_err);
		// States switch to error before the external listener runs, so it sees them.
		videoView.currentState = -1;
		videoView.targetState = -1;
		if (videoView.errorListener != null) {
			// A true result from the external listener suppresses the dialog.
			if (videoView.errorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
				return true;
			}
		}

		/* Otherwise, pop up an error dialog so the user knows that
		 * something bad has happened. Only try and pop up the dialog
		 * if we're attached to a window.
		 */
		if (videoView.getWindowToken() != null) {
			int messageId;

			if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
				messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
			} else {
				messageId = android.R.string.VideoView_error_text_unknown;
			}

			// The dialog cannot be cancelled, so its button is the only way out, and that reports
			// completion.
			new AlertDialog.Builder(videoView.context)
			.setTitle(android.R.string.VideoView_error_title)
			.setMessage(messageId)
			.setPositiveButton(android.R.string.VideoView_error_button, new ErrorDialogListener(this))
			.setCancelable(false)
			.show();
		}
		// Always true: MediaPlayer calls its completion listener after an error only when onError
		// returns false, and the dialog path reports completion itself.
		return true;
	}
}
