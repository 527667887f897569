/*
 * Update button handler. It resets the "later" time to 0 so that shouldShowAgain no longer holds
 * back an update, and marks the notice shown. It sets NoticeChecker.hidden from the detail field
 * and advances the chain. It then opens the link in an external viewer as a new task, and shows an
 * alert if no activity can handle the link.
 */
package com.garmenia.android.notice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class NoticeUpdateListener implements DialogInterface.OnClickListener {
	final NoticeChecker owner;
	private final NoticeData notice;
	
	NoticeUpdateListener(NoticeChecker owner, NoticeData notice) {
		this.owner = owner;
		this.notice = notice;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		NoticePrefs.saveUpdateTime(owner.context, 0);
		owner.markShown(notice);
		
		if(notice.getDetailUrl() != null) {
			if("Y".equals(notice.getDetailUrl())) {
				NoticeChecker.hidden = true;
			} else {
				NoticeChecker.hidden = false;
			}
		} else {
			NoticeChecker.hidden = false;
		}
		
		// showNext runs before the link opens, so the next notice may be shown first.
		owner.showNext();
		
		Intent intent = new Intent(Intent.ACTION_VIEW);		
		intent.setData(Uri.parse(notice.getLinkUrl()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		try {
			owner.context.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
			NoticePrefs.showAlert("링크를 열 수 있는 앱이 없습니다.", owner.context, null);
		}
	}
}
