/*
 * Runs when the network-failure dialog is cancelled without a button, for example by the back key.
 * Like the cancel button, it clears the showing flag and reports false, unless the activity is
 * finishing.
 */
package com.garmenia.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	private final Context context;
	private final NetworkCallback callback;

	CancelListener(Context context, NetworkCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		NetworkUtils.dialogShowing = false;
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		callback.onResult(false);
	}
}
