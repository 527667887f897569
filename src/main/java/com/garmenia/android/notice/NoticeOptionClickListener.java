/*
 * Handles a button that hides a type-4 notice for a number of days given by its option string,
 * then closes the activity.
 */
package com.garmenia.android.notice;

import android.view.View;

class NoticeOptionClickListener implements View.OnClickListener {
	final NoticeWebView activity;
	private final String option;
	
	NoticeOptionClickListener(NoticeWebView activity, String option) {
		this.activity = activity;
		this.option = option;
	}
	
	@Override
	public void onClick(View v) {
		// A null option or "0" stores -1, which processNotices treats as hidden. An option of "3"
		// stores a time three days ahead, so processNotices skips the notice until then. A
		// non-numeric option throws NumberFormatException.
		int period = (option == null || "0".equals(option) ? -1 : Integer.parseInt(option));
		
		NoticePrefs.saveNoticeTime(activity, activity.seq, period);
		activity.closeActivity();
	}
}
