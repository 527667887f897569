/*
 * Handles the button that postpones an update notice. It stores the click time, which
 * shouldShowAgain later compares with a one-day window, then marks the notice shown and moves on
 * to the next one.
 */
package com.garmenia.android.notice;

import android.content.DialogInterface;

import java.util.Calendar;

class DismissLaterListener implements DialogInterface.OnClickListener {
	final NoticeChecker owner;
	private final NoticeData notice;
	
	DismissLaterListener(NoticeChecker owner, NoticeData notice) {
		this.owner = owner;
		this.notice = notice;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		long currentTime = Calendar.getInstance().getTime().getTime();
		NoticePrefs.saveUpdateTime(owner.context, currentTime);
		owner.markShown(notice);
		owner.showNext();
	}
}
