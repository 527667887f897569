package com.garmenia.android.video;

import android.content.DialogInterface;

final class ErrorDialogListener implements DialogInterface.OnClickListener {
	ErrorDialogListener(final ErrorListener2 pOwner) {
		super();
		owner = pOwner;
	}

	private final ErrorListener2 owner;

	/**
	 * Dismissing the error dialog reports completion as if the video had ended. whichButton is
	 * ignored.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {
		/* Inform the completion listener, if any, that the video is over. */
		if (owner.videoView.completionListener != null) {
			owner.videoView.completionListener.onCompletion(owner.videoView.mediaPlayer);
		}
	}
}
