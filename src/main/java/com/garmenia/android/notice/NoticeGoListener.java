/*
 * Go handler for type-1 notices. It closes the dialog, marks the notice shown and opens the link
 * in NoticeWebView. It does not call showNext, so the remaining notices wait until showNext runs
 * again.
 */
package com.garmenia.android.notice;

import android.content.DialogInterface;
import android.content.Intent;

class NoticeGoListener implements DialogInterface.OnClickListener {
	final NoticeChecker owner;
	private final NoticeData notice;
	private final Intent intent;
	
	NoticeGoListener(NoticeChecker owner, NoticeData notice, Intent intent) {
		this.owner = owner;
		this.notice = notice;
		this.intent = intent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.markShown(notice);
		
		owner.context.startActivity(intent);
	}
}
