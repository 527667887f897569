/*
 * Cancel handler for type-3 notice dialogs. It closes the dialog, records the notice as shown so
 * later runs skip it, and shows the next pending notice.
 */
package com.garmenia.android.notice;

import android.content.DialogInterface;

class NoticeEventCancelListener implements DialogInterface.OnClickListener {
	final NoticeChecker owner;
	private final NoticeData notice;
	
	NoticeEventCancelListener(NoticeChecker owner, NoticeData notice) {
		this.owner = owner;
		this.notice = notice;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
		owner.markShown(notice);
		
		owner.showNext();
	}
}
