/*
 * Opens a tapped archive notice, which it finds by list position in the activity's notices list.
 * Type 4 notices go to the in-app web view on their link URL, unless an end-date check stops them
 * with an alert. Every other type opens the detail screen, with the whole notice passed as a
 * serializable extra.
 */
package com.garmenia.android.notice;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class NoticeArchiveItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeArchiveActivity activity;

	NoticeArchiveItemClickListener(NoticeArchiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NoticeData data = (NoticeData) activity.notices.get(position);

		if (data.getType() == 4) {
			boolean flag = true;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			try {
				Date endDate = sdf.parse(data.getEndDate());

				// A null or "Y" flag keeps the end-date check on. Any other flag opens the link
				// even after the end date.
				if (data.getFlag() == null) {
					flag = true;
				} else if ("Y".equals(data.getFlag())) {
					flag = true;
				} else {
					flag = false;
				}

				// an ended event only shows an alert
				if (flag) {
					if (NoticePrefs.isPastDate(endDate)) {
						NoticePrefs.showAlert("종료된 이벤트 입니다.", activity, null);
						return;
					}
				}
			} catch (ParseException e) {
				Log.w("notice", "date convert error");
			}

			Intent intent = new Intent(activity, NoticeNormalWebViewActivity.class);
			intent.putExtra("intent_url", data.getLinkUrl());
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, NoticeArchiveDetailActivity.class);
			intent.putExtra("intent_notice", (Serializable) data);
			activity.startActivity(intent);
		}
	}
}
