/*
 * Handles a tap on a notice link in the detail screen. For notice types 3 and 4 it first refuses
 * ended events with an alert. It then sends market links to any app that can view them through
 * ACTION_VIEW, and every other URL to the in-app web view activity.
 */
package com.garmenia.android.notice;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class NoticeLinkClickListener implements View.OnClickListener {
	final NoticeArchiveDetailActivity activity;
	private final String url;

	NoticeLinkClickListener(NoticeArchiveDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		if (activity.notice.getType() == 4 || activity.notice.getType() == 3) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// If the end date fails to parse, the method only logs and falls through, so the
				// link still opens.
				if (NoticePrefs.isPastDate(sdf.parse(activity.notice.getEndDate()))) {
					NoticePrefs.showAlert("종료된 이벤트 입니다.", activity, null);
					return;
				}
			} catch (ParseException e) {
				Log.w("notice", "date convert error");
			}
		}

		boolean bmarket = false;

		if (this.url.startsWith("market://")) {
			bmarket = true;
		} else if (activity.isMarketUrl(this.url)) {
			bmarket = true;
		}

		if (bmarket) {
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.setData(Uri.parse(this.url));

			try {
				activity.startActivity(intent);
			} catch (Throwable thr) {
				thr.printStackTrace();
				// The retry reissues the identical intent, and a second failure alerts the user.
				try {
					intent.setData(Uri.parse(this.url));
					activity.startActivity(intent);
				} catch (Exception e) {
					Log.w("notice", "no activity for market link", e);
					NoticePrefs.showAlert("링크를 열 수 있는 앱이 없습니다.", activity, null);
				}
			}
			return;

		} else {
			Intent intent = new Intent(activity, NoticeNormalWebViewActivity.class);
			intent.putExtra("intent_url", this.url);
			activity.startActivity(intent);
			return;
		}
	}
}
