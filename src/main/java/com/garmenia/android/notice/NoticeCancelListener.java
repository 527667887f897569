/*
 * Dialog cancel handler that closes the dialog, records the notice as shown so later runs skip it,
 * and lets the checker show the next pending notice.
 */
package com.garmenia.android.notice;

import android.content.DialogInterface;

class NoticeCancelListener implements DialogInterface.OnClickListener {
	final NoticeChecker owner;
	private final NoticeData notice;
	
	NoticeCancelListener(NoticeChecker owner, NoticeData notice) {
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
