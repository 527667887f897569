/*
 * Runnable form of the long network-failure toast, which checkNetworkWithToast hands to the game
 * host's postTask instead of showing it on the calling thread.
 */
package com.garmenia.android;

import android.content.Context;
import android.widget.Toast;

import com.garmenia.wansa3_tw.R;

class ToastRunnable implements Runnable {

	private final Context context;

	ToastRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, R.string.network_fail_dialog_message, Toast.LENGTH_LONG).show();
	}

}
