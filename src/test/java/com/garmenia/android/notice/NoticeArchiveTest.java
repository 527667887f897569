/*
 * Robolectric tests for the notice archive screens. Each test loads notices into the GameServer
 * started in setUp, opens NoticeArchiveActivity with the notice URL, and waits for its list
 * adapter. It then checks row text, item clicks and the intents they start. The first test covers
 * row text, the refusal of an ended event, the web view for a running event, and the detail screen
 * with its link button. The others check that recycled row views are fully rebound, and that a
 * link nothing can open raises an alert.
 */
package com.garmenia.android.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;

import standin.GameServer;
import standin.NoticeList.Notice;

/** The notice archive: the list from the stand-in (archive form), the detail screen, ended events. */
@RunWith(RobolectricTestRunner.class)
public class NoticeArchiveTest {
	/**
	 * Started before each test and stopped after it, so notices added in one test do not reach the
	 * next.
	 */
	private GameServer server;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		// Called before any activity is built, because openArchive takes its start URL from
		// AppConfig.getNoticeUrl().
		server.pointAppConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsAllNoticesOpensDetailAndRefusesEndedEvent() throws Exception {
		// Notice arguments are seq, type, title, summary and url. Type 1 rows show the bracketed
		// prefix, the title and the start date's month and day.
		Notice notice = new Notice(31, 1, "점검", "요약", "http://notice.example/31");
		notice.body = "본문 내용";
		notice.startDate = "2020-03-05";
		notice.endDate = "2099-12-31";
		notice.provide = "N";
		// A type 4 event whose end date is long past. Clicking its row must raise an alert and
		// start nothing.
		Notice ended = new Notice(32, 4, "지난 이벤트", "", "http://notice.example/32");
		ended.startDate = "2000-01-01";
		ended.endDate = "2000-01-31";
		ended.provide = "Y";
		Notice running = new Notice(33, 4, "진행 이벤트", "", "http://notice.example/33");
		running.startDate = "2000-01-01";
		running.endDate = "2099-12-31";
		server.notices.notices.add(notice);
		server.notices.notices.add(ended);
		server.notices.notices.add(running);

		ListView list = openArchive();
		NoticeArchiveActivity archive = (NoticeArchiveActivity) list.getContext();
		// All three notices are listed, the ended event included, and row 0 is the first one
		// added.
		assertEquals(3, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.notice_list_item_notice);
		assertEquals("[공지] 점검  3/05", row.getText().toString());

		shadowOf(list).performItemClick(1);
		assertEquals("종료된 이벤트 입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Nothing may start for the refused event, which also leaves the started-activity queue
		// empty for the next click's check.
		assertNull(shadowOf(archive).getNextStartedActivity());

		shadowOf(list).performItemClick(2);
		Intent browser = shadowOf(archive).getNextStartedActivity();
		// A running type 4 event skips the detail screen and opens its url in
		// NoticeNormalWebViewActivity under the intent_url extra.
		assertEquals(NoticeNormalWebViewActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://notice.example/33", browser.getStringExtra("intent_url"));
		// Driving the web view through setup, pause and destroy fails the test if any of those
		// steps throws for this intent.
		Robolectric.buildActivity(NoticeNormalWebViewActivity.class, browser).setup().pause().destroy();

		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(archive).getNextStartedActivity();
		NoticeArchiveDetailActivity screen = Robolectric.buildActivity(NoticeArchiveDetailActivity.class, detail).setup().get();
		// The detail title drops the bracketed type prefix that the list row shows.
		assertEquals("점검  3/05", ((TextView) screen.findViewById(R.id.notice_detail_title)).getText().toString());
		assertEquals("본문 내용", ((TextView) screen.findViewById(R.id.notice_detail_content)).getText().toString());
		Button link = (Button) screen.findViewById(R.id.notice_detail_button);
		link.performClick();
		Intent inApp = shadowOf(screen).getNextStartedActivity();
		assertEquals(NoticeNormalWebViewActivity.class.getName(), inApp.getComponent().getClassName());
		assertEquals("http://notice.example/31", inApp.getStringExtra("intent_url"));
	}

	private ListView openArchive() throws Exception {
		Intent start = new Intent().putExtra("intent_servser_url", AppConfig.getNoticeUrl());
		NoticeArchiveActivity archive = Robolectric.buildActivity(NoticeArchiveActivity.class, start).setup().get();
		ListView list = (ListView) archive.findViewById(R.id.notice_listview);
		// Polls until the activity sets an adapter: each round sleeps 10 ms and advances the main
		// looper by 10 ms, and the thousandth round fails as timed out.
		for (int i = 0; list.getAdapter() == null; i++) {
			assertTrue("timed out", i < 1000);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		return list;
	}

	@Test
	public void recycledRowWithUnreadableDateShowsItsOwnTitle() throws Exception {
		// The second notice's start and end cannot be read as dates. After row 0's view is reused,
		// row 1 must show its own title with no date left over from row 0.
		Notice dated = new Notice(41, 1, "점검", "요약", "");
		dated.startDate = "2020-03-05";
		dated.endDate = "2099-12-31";
		Notice undated = new Notice(42, 1, "미정", "요약", "");
		undated.startDate = "soon";
		undated.endDate = "later";
		server.notices.notices.add(dated);
		server.notices.notices.add(undated);
		ListView list = openArchive();
		View row = list.getAdapter().getView(0, null, list);
		// Passing row as convertView makes the adapter rebind the view already filled for row 0.
		row = list.getAdapter().getView(1, row, list);
		assertEquals("[공지] 미정", ((TextView) row.findViewById(R.id.notice_list_item_notice)).getText().toString());
	}

	@Test
	public void recycledRowOfRunningEventShowsRunningIcon() throws Exception {
		Notice ended = new Notice(52, 4, "지난 이벤트", "", "http://notice.example/52");
		ended.startDate = "2000-01-01";
		ended.endDate = "2000-01-31";
		Notice running = new Notice(53, 4, "진행 이벤트", "", "http://notice.example/53");
		running.startDate = "2000-01-01";
		running.endDate = "2099-12-31";
		server.notices.notices.add(ended);
		server.notices.notices.add(running);
		ListView list = openArchive();
		View row = list.getAdapter().getView(0, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.notice_list_event_state);
		// getCreatedFromResId gives the resource the icon was set from: icon 2 for the ended event
		// here, then icon 1 for the running one on the recycled view.
		assertEquals(R.drawable.notice_ico_event_2, shadowOf(icon.getDrawable()).getCreatedFromResId());
		row = list.getAdapter().getView(1, row, list);
		icon = (ImageView) row.findViewById(R.id.notice_list_event_state);
		assertEquals(R.drawable.notice_ico_event_1, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void marketLinkWithNoAppAlertsTheUser() throws Exception {
		Notice notice = new Notice(61, 1, "업데이트", "", "market://details?id=com.garmenia.wansa3_tw");
		notice.startDate = "2020-03-05";
		notice.endDate = "2099-12-31";
		server.notices.notices.add(notice);
		ListView list = openArchive();
		shadowOf(list).performItemClick(0);
		NoticeArchiveActivity archive = (NoticeArchiveActivity) list.getContext();
		Intent detail = shadowOf(archive).getNextStartedActivity();
		NoticeArchiveDetailActivity screen = Robolectric.buildActivity(NoticeArchiveDetailActivity.class, detail).setup().get();
		// With checkActivities on, startActivity throws when no activity resolves the intent, so
		// the market link cannot open and the alert must appear.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		((Button) screen.findViewById(R.id.notice_detail_button)).performClick();
		assertEquals("링크를 열 수 있는 앱이 없습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
