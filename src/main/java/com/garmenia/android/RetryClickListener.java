/*
 * Positive-button handler for the network-failure dialog. It clears the shared showing flag, then
 * reports true so the caller can retry, unless the activity is finishing.
 */
package com.garmenia.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final NetworkCallback callback;

	RetryClickListener(Context context, NetworkCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetworkUtils.dialogShowing = false;
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		callback.onResult(true);
	}
}
