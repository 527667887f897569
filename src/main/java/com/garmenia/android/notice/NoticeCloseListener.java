/*
 * Confirm handler for a notice with a null link. It closes the dialog, records the notice as shown
 * and shows the next pending notice.
 */
package com.garmenia.android.notice;

import android.content.DialogInterface;

class NoticeCloseListener implements DialogInterface.OnClickListener {
	final NoticeChecker owner;
	private final NoticeData notice;
	
	NoticeCloseListener(NoticeChecker owner, NoticeData notice) {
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
