/*
 * Handles a view click that closes its NoticeWebView through closeActivity, without saving any
 * hide period.
 */
package com.garmenia.android.notice;

import android.view.View;

class NoticeCloseClickListener implements View.OnClickListener {
	final NoticeWebView activity;
	
	NoticeCloseClickListener(NoticeWebView activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
