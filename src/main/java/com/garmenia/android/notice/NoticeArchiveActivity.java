/*
 * Fetches archived notices from a server URL passed in the launching intent and lists them.
 * onCreate starts a NoticeLoadTask with this activity as its listener and shows a cancelable
 * progress dialog. The task reports back through onLoadFinished, which closes the dialog and then
 * either fills the list or shows an alert. Cancelling the dialog or pressing an alert button
 * reaches onCancel or onClick, and both finish the activity. updateEventIcon sets the event icon
 * on a row's image view.
 */
package com.garmenia.android.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenia.wansa3_tw.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeArchiveActivity extends Activity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, NoticeLoadCallback {
	private ProgressDialog progressDialog;
	/**
	 * Rows handed to the adapter. Each showNotices call rebuilds it, so it holds only the visible
	 * entries among the first 30 received.
	 */
	List notices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_archive_activity);
		loadNotices();
	}

	private void loadNotices() {
		NoticeLoadTask task;

		try {
			// A missing extra throws here and lands in the catch below. No task starts and no
			// progress dialog appears, so the screen stays on its empty layout.
			String url = getIntent().getStringExtra("intent_servser_url");
			if (url == null) {
				throw new NullPointerException();
			}
			// This appends with '&', so the passed URL is expected to carry a query string
			// already; for example '…?a=1' becomes '…?a=1&archive=Y&includeBody=Y'.
			url = new StringBuilder(url).append("&archive=Y&includeBody=Y").toString();
			task = NoticeLoadTask.createInstance();
			task.setListener(this);
			task.start(this, url);

			// onLoadFinished later dismisses this dialog through hideProgress.
			showProgress();
		} catch (Exception e) {
			Log.e("notice", "error", e);
		}
	}
	
	/**
	 * Only types 3 and 4 show the icon. An ended event gets event_2. Otherwise event_1 is used
	 * when isStartedOrNotEnded is true, else the view keeps its current drawable. A date parse failure
	 * shows event_1, as a new row does.
	 */
	final void updateEventIcon(NoticeData notice,
			StringBuilder sb,
			ImageView imgNew) {

		if(notice.getType() == 3 || notice.getType() == 4){
			String startDate = notice.getStartDate(); 
			
			imgNew.setVisibility(View.VISIBLE);
			try {
				
				// Only ParseException is caught here, so both dates must be non-null strings that
				// begin with yyyy-MM-dd.
				Date dateStart=new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
				Date dateEnd =new SimpleDateFormat("yyyy-MM-dd").parse(notice.getEndDate() );
				boolean isPast = NoticePrefs.isPastDate(dateEnd);
				if(isPast){
					imgNew.setImageDrawable(getResources().getDrawable(R.drawable.notice_ico_event_2));
				}else if(NoticePrefs.isStartedOrNotEnded(dateStart, dateEnd)){
					imgNew.setImageDrawable(getResources().getDrawable(R.drawable.notice_ico_event_1));
				}
			} catch (ParseException e) {
				e.printStackTrace();
				imgNew.setImageDrawable(getResources().getDrawable(R.drawable.notice_ico_event_1));
			}
		}else{
			imgNew.setVisibility(View.GONE);
		} 
	}	
	
	private void showNotices(List list) {
		notices = new ArrayList();

		TextView content = (TextView)findViewById(R.id.notice_content);
		ListView listView = (ListView)findViewById(R.id.notice_listview);

		// Emptiness is checked before filtering. If every entry among the first 30 is invisible,
		// the list stays shown with no rows and the message stays hidden.
		boolean existNotices = list != null && list.size() > 0;
		if (existNotices) {
			content.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			content.setText("등록된 공지가 없습니다.");
			return;
		}

		// The cap comes before filtering. With 40 entries, 5 of them hidden among the first 30, 25
		// rows show, and entries 31 to 40 are never considered.
		int size = Math.min(list.size(), 30); // max 30 display

		// filter
		for (int i = 0; i < size; i++) {
			NoticeData nd = (NoticeData) list.get(i);
			if (nd.isVisible()){
				notices.add(nd);
			}
		}			
		
		NoticeListAdapter adapter = new NoticeListAdapter(this, this, R.layout.notice_archive_list_item, notices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NoticeArchiveItemClickListener(this));
	}

	private void showProgress() {
		// A dialog is cancelable by default, and its cancel listener finishes the activity, so
		// backing out of the load closes the screen.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("잠시만 기다려주십시오.");
		progressDialog.setIndeterminate(true);
		progressDialog.setOnCancelListener(this);
		progressDialog.show();
	}

	private void hideProgress() {
		// Dismissing can throw if the window is already gone. Either way the field is cleared, so
		// a second call does nothing.
		try	{
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			System.out.println("dialog exception:" + e.toString());
			progressDialog = null;
		}
	}

	@Override
	public void onLoadFinished(Long result, List list) {
		hideProgress();
		// The dialog is closed first, even when the activity is finishing, so it is not left
		// attached.
		if (isFinishing())
			return;
		// A non-null list wins over result. With a null list, result 1 shows the network-check
		// alert, 2 shows the retry-later alert, and any other value shows nothing. Each alert
		// passes this as its click listener, so its button ends the activity.
		if (list != null) {
			showNotices(list);
		} else if (result.longValue() == 1) {
			NoticePrefs.showAlert("공지사항을 확인할 수 없습니다.\n네트워크 연결 상태를 확인해 주세요.", this, this);
		} else if (result.longValue() == 2) {
			NoticePrefs.showAlert("공지사항을 불러오지 못했습니다.\n잠시 후 다시 시도해 주세요.", this, this);
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		finish();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		finish();
	}
}
