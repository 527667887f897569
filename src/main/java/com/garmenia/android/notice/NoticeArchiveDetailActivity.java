/*
 * Shows one notice passed as a parcelable in the launching intent: a title followed by its start
 * date, the body text, and an optional link button. The date suffix is red while NoticePrefs
 * reports the notice within its period, and gray otherwise. Whether the button shows, and with
 * which label, depends on the link, type, flag, content and expiry. When a usable link exists, a
 * NoticeLinkClickListener is attached to the button. A start or end date that fails to parse stops
 * the work before anything is written to the views.
 */
package com.garmenia.android.notice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garmenia.wansa3_tw.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticeArchiveDetailActivity extends Activity {

	NoticeData notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_archive_detail_activity);
		showDetail();
	}

	/**
	 * True only for URLs that begin with one of the two market prefixes; a null argument throws.
	 */
	final boolean isMarketUrl(String url) {
		return url.startsWith("http://market.android.com/details?") || url.startsWith("http://market.android.com/search?");
	}

	public void showDetail() {
		try {
			// With no extra this is null, and the screen keeps only its layout.
			notice = (NoticeData) getIntent().getParcelableExtra("intent_notice");
			// 제목 등록
			TextView tvTitle = (TextView) findViewById(R.id.notice_detail_title);
			StringBuilder sb = new StringBuilder();
			
			if(notice == null) {
				Log.i("notice", "notice is null");
			}else {
				
				sb.append(notice.getTitle());
				
				// begin marks where the date suffix starts, so the color span below covers only
				// the date and not the title.
				int begin = sb.length();
				String startDate = notice.getStartDate(); 
				boolean inPeriod = false;
				// A ParseException from either parse skips every remaining step, leaving title,
				// body and button unset.
				Date dateStart=new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
				Date dateEnd =new SimpleDateFormat("yyyy-MM-dd").parse(notice.getEndDate() );
				inPeriod = NoticePrefs.isWithinPeriod(dateStart, dateEnd);
				
				// Appends two spaces and the start date as the month without padding, a slash and
				// a two-digit day, for example '  3/05'.
				sb.append(new SimpleDateFormat("  M/dd",Locale.KOREA).format(dateStart).toString());
					
				SpannableStringBuilder spanStr = new SpannableStringBuilder(sb.toString());
	
				int fontColor = Color.parseColor("#888888");
				if(inPeriod) fontColor = Color.RED;
				spanStr.setSpan(new ForegroundColorSpan(fontColor), begin, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
				// append keeps any text the layout already placed in the title view.
				tvTitle.append(spanStr);// 공지 내용 등록 
				
				TextView tvContents = (TextView) findViewById(R.id.notice_detail_content);
				String content = notice.getContent();
				String summary = notice.getSummary();
				// Body choice: an empty content shows summary; otherwise an empty summary shows
				// content; otherwise a null content shows summary; otherwise content. So when both
				// are non-empty, content is shown.
				if(content != null && "".equals(content)) tvContents.setText(summary);
				else{
					if(summary != null && "".equals(summary)) tvContents.setText(content);
					else{
						if(content == null) tvContents.setText(summary);
						else tvContents.setText(content);
					}
				}
				
				Button button = (Button) findViewById(R.id.notice_detail_button);
				String linkUrl = notice.getLinkUrl();
				// The literal text 'null' counts as a missing link, and so do blank strings.
				boolean disableLinkUrl = linkUrl == null || linkUrl.equals("null") || linkUrl.trim().length() == 0;
				if (disableLinkUrl) {
					button.setVisibility(View.GONE);
				} else {
					// View VisibleSet 버튼 제어
					if(notice.getType() == 2) { // type == 2
						button.setText("최신 버전 업데이트 하기");
						button.setVisibility(View.VISIBLE);
					}else
					{
						// Types 1 and 3 fall through to the flag rules below. Every other type
						// except 2 shows the detail label.
						if(notice.getType() != 1 && notice.getType() != 3 ){ // type != 1, type != 3
							button.setVisibility(View.VISIBLE);
							button.setText("자세히 보기");
						}else{
							String flag = notice.getFlag();
							boolean isExpired = NoticePrefs.isExpiredDate( notice.getEndDate() );
							
							// With a non-empty body, the button depends on the flag: null hides
							// it, 'Y' shows it only until the end date expires, and any other
							// value shows it. With an empty or null body, the button is shown.
							if(content != null && !"".equals(content)){
								if(flag!=null){
									if("Y".equals(flag)){
										if(!isExpired){
											button.setVisibility(View.VISIBLE);
											button.setText("자세히 보기");
										}else{
											button.setVisibility(View.GONE);
										}
									}else{
										button.setVisibility(View.VISIBLE);
										button.setText("자세히 보기");
									}
								}else{
									button.setVisibility(View.GONE);
								}
							}else{
								button.setText("자세히 보기");
								button.setVisibility(View.VISIBLE);
							}
						}
					}
						// Attached whenever a usable link exists, including when the rules above
						// hid the button.
						button.setOnClickListener(new NoticeLinkClickListener(this, linkUrl));		
				}
			}
		} catch(ParseException e) {
			Log.w("notice", "date convert error");
		}
	}
}
