/*
 * Feeds the notice archive list. Each row shows a coloured bracketed type tag, the title and the
 * start date, and the date's colour depends on whether the present moment falls inside the
 * notice's period. A list with a single entry whose summary equals the no-notice text is treated
 * as a placeholder: it is shown centred and without the arrow. getItem returns the title string,
 * not the NoticeData, so code that needs the notice reads the activity's list directly, as the
 * archive click listener does.
 */
package com.garmenia.android.notice;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenia.wansa3_tw.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class NoticeListAdapter extends BaseAdapter {
	final NoticeArchiveActivity activity;
	private Context context;
	private List notices;
	private int itemLayoutRes;
	private LayoutInflater inflater;

	NoticeListAdapter(final NoticeArchiveActivity activity, final Context context, final int itemLayoutRes,
			final List notices) {
		super();
		this.activity = activity;
		this.context = context;
		this.itemLayoutRes = itemLayoutRes;
		this.notices = notices;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.notices != null ? this.notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ((NoticeData) this.notices.get(position)).getTitle();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(this.itemLayoutRes, parent, false);
		}

		TextView noticeTextView = (TextView) convertView.findViewById(R.id.notice_list_item_notice);
		ImageView eventTyeView = (ImageView) convertView.findViewById(R.id.notice_list_event_state);
		
		boolean bNoti = false; 

		// The placeholder check looks only at the first entry, and only when the list has exactly
		// one entry. A single real notice with any other summary renders normally.
		if (this.getCount() == 1
				&& ((NoticeData) this.notices.get(0)).getSummary() != null) {
			if (((NoticeData) this.notices.get(0)).getSummary().equals("등록된 공지가 없습니다.")) {
				bNoti = true; 
			} else {
				bNoti = false; 
			}
		} else {
			bNoti = false; 
		}
		
		if (bNoti) {
			noticeTextView.setText("등록된 공지가 없습니다.");
			((ImageView) convertView.findViewById(R.id.notice_list_item_arrow)).setVisibility(View.GONE);

			noticeTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			StringBuilder sb = new StringBuilder();
			NoticeData noticeData = (NoticeData) this.notices.get(position);
			
			String notiText = "공지";
			// An unknown type keeps the default tag set before the switch. Types 3 and 4 share the
			// same tag.
			switch (noticeData.getType()) {
			case 1:
				notiText = "공지";
				break;
			case 2:
				notiText = "업데이트";
				break;
			case 3:
				notiText = "이벤트";
				break;
			case 4:
				notiText = "이벤트";
				break;
			}
			
			sb.append("[" + notiText + "]");

			// [공지] 부분 색상 지정
			int strARR = sb.length();

			sb.append(" " + noticeData.getTitle());
			
			// This call runs before strTitle is measured, so anything it appends to sb falls
			// outside the date span.
			this.activity.updateEventIcon(noticeData, sb, eventTyeView);

			int strTitle = sb.length();
			
			try {
				String startDate = noticeData.getStartDate();

				Date sDate = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
				Date eDate = new SimpleDateFormat("yyyy-MM-dd").parse(noticeData.getEndDate());

				boolean inPeriod = NoticePrefs.isWithinPeriod(sDate, eDate);

				// The date keeps two leading spaces and an unpadded month. For example, month 3
				// and day 5 become "  3/05".
				String strDate = new SimpleDateFormat("  M/dd", Locale.KOREA).format(sDate).toString();
				sb.append(strDate);

				SpannableStringBuilder sps = new SpannableStringBuilder(sb.toString()); // 텍스트
																						// 지정

				// [공지] 부분 색상 지정
				sps.setSpan(new ForegroundColorSpan(Color.parseColor("#4a78d8")), 0, strARR,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// 날짜 부분 색상 지정
				int strColor = Color.parseColor("#888888");
				// Red marks a notice whose period includes now; otherwise the date stays grey.
				if (inPeriod) {
					strColor = Color.RED;
				}

				sps.setSpan(new ForegroundColorSpan(strColor), strTitle, sb.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				noticeTextView.setText(sps);
			} catch (ParseException e) {
				// If either date fails to parse, the row shows the tag and title without a date.
				noticeTextView.setText(sb.toString());
				Log.w("notice", "date convert error");
			}
		}

		return convertView;
	}
}
