/*
 * Cancels any toast still showing before showing MessageUtils.pendingMessage for the long
 * duration, so quick successive toasts replace each other instead of queueing.
 */
package com.garmenia.wansa3_tw.base.ui;

import android.widget.Toast;

import com.garmenia.wansa3_tw.base.BaseApplication;

class ShowToastTask implements Runnable {

	@Override
	public void run() {
		if (MessageUtils.toast != null) {
			MessageUtils.toast.cancel();
			MessageUtils.toast = null;
		}
		
		MessageUtils.toast = Toast.makeText(BaseApplication.getAppContext(), MessageUtils.pendingMessage, Toast.LENGTH_LONG);
		MessageUtils.toast.show();
	}
}
