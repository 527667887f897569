/*
 * Robolectric tests for NoticeChecker, the singleton that runs the notice check on a plain
 * Activity. Notices are loaded into the GameServer, and the check is started with a callback that
 * sets finished. The test then steps through each dialog or started web view. The first test
 * drives an update, a notice, an event and a type 4 event page, checking button labels and what
 * each press stores in pref_key_notices. The second seeds NoticePrefs so that one fresh notice is
 * the only one shown.
 */
package com.garmenia.android.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.garmenia.wansa3_tw.assets.AppConfig;

import standin.GameServer;
import standin.NoticeList.Notice;

/** The title's notice check against the stand-in notice list: order, buttons, stored state, skips. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCheckerTest {
	private GameServer server;
	private Activity activity;
	/**
	 * Set only by the callback's onFinished and read through waitFor, which idles the main looper
	 * between checks.
	 */
	private boolean finished;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Calls condition, then sleeps 10 ms and advances the main looper by 10 ms, until it returns
	 * true. The thousandth failing round fails the test as timed out.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; !condition.call(); i++) {
			assertTrue("timed out", i < 1000);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private void startCheck() throws Exception {
		NoticeChecker checker = NoticeChecker.getInstance();
		checker.setCallback(new NoticeCallback() {
			@Override
			public void onFinished() {
				finished = true;
			}
		});
		// A false return from start fails the test before any dialog is awaited.
		assertTrue(checker.start(activity, AppConfig.getNoticeUrl()));
	}

	private AlertDialog nextDialog(final int shown) throws Exception {
		// The shown-dialog count is a running total for the test, so callers pass 1, 2, 3 in turn.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == shown);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int which, String text) {
		Button button = dialog.getButton(which);
		assertEquals(text, button.getText().toString());
		button.performClick();
		// Idling runs the work the click queued before the caller reads the stored prefs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** pref_key_notices as the checker stores it: seq → Boolean shown or Long hide-until. */
	private static Object pref(int seq) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE)
				.getAll().get(String.valueOf(seq));
	}

	/** The next activity started from the checker's activity or, through a handler, the application. */
	private Intent nextStartedBy(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		// Falls back to the application when the checker's activity started nothing.
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void showsUpdateNoticeEventAndEventPageInOrderAndStoresEachButton() throws Exception {
		// The summary holds a literal backslash and n, which the second dialog must show as a line
		// break.
		Notice notice = new Notice(11, 1, "공지", "점검 안내\\n오전 4시", "http://notice.example/11");
		Notice update = new Notice(12, 2, "업데이트", "새 버전", "market://details?id=com.garmenia.wansa3_tw");
		update.updateVersion = "2";
		Notice event = new Notice(13, 3, "이벤트", "선물 이벤트", "http://notice.example/13");
		Notice page = new Notice(14, 4, "이벤트 페이지", "", "http://notice.example/14");
		page.closedOpt = "3";
		server.notices.notices.add(notice);
		server.notices.notices.add(update);
		server.notices.notices.add(event);
		server.notices.notices.add(page);
		startCheck();

		// The update is shown first, although it was added second.
		AlertDialog dialog = nextDialog(1);
		assertEquals("새 버전", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE, "나중에");
		assertEquals(Boolean.TRUE, pref(12));
		// Pressing the later button also stores an update time, which must be positive.
		assertTrue(NoticePrefs.getSavedUpdateTime(activity) > 0);

		dialog = nextDialog(2);
		assertEquals("점검 안내\n오전 4시", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_NEUTRAL, "취소");
		assertEquals(Boolean.TRUE, pref(11));

		dialog = nextDialog(3);
		assertEquals("선물 이벤트", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE, "이벤트 바로가기");
		assertEquals(Boolean.TRUE, pref(13));
		Intent eventPage = nextStartedBy(activity);
		assertEquals(NoticeWebView.class.getName(), eventPage.getComponent().getClassName());
		assertEquals("http://notice.example/13", eventPage.getStringExtra("url"));

		// leaving the event's page (back) brings the next notice: the type 4 event page
		NoticeWebView web = Robolectric.buildActivity(NoticeWebView.class, eventPage).setup().get();
		web.onBackPressed();
		final Intent[] started = new Intent[1];
		// A one-element array carries the polled intent out of the lambda, which may only capture
		// effectively final locals.
		waitFor(() -> (started[0] = nextStartedBy(activity)) != null);
		Intent page14 = started[0];
		assertTrue(page14.getBooleanExtra("eventtype", false));
		// closedOpt 3 on the notice arrives as the closeOption extra, along with eventtype true.
		assertEquals("3", page14.getStringExtra("closeOption"));

		// "don't show for 3 days" hides it until then; closing it ends the check
		web = Robolectric.buildActivity(NoticeWebView.class, page14).setup().get();
		Button promotion = (Button) web.findViewById(com.garmenia.wansa3_tw.R.id.notice_promotion_text);
		assertEquals("3일 동안 보지 않기", promotion.getText().toString());
		promotion.performClick();
		// Hiding for days is stored as a Long hide-until time, not the Boolean flag the other
		// buttons store.
		long hideUntil = (Long) pref(14);
		// 2 * 86400000 ms is two days. A three-day hide must end later than that, which leaves
		// slack for the time the test takes.
		assertTrue(hideUntil > System.currentTimeMillis() + 2 * 86400000L);
		waitFor(() -> finished);
		// Still three dialogs, since the type 4 page opened as an activity and not as a dialog.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void skipsShownHiddenOldAndOtherOsNotices() throws Exception {
		// The fresh notice starts and ends today, so it falls inside its own date window.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		server.notices.notices.add(new Notice(21, 1, "본 공지", "이미 봄", "http://notice.example/21"));
		server.notices.notices.add(new Notice(22, 4, "숨긴 이벤트", "", "http://notice.example/22"));
		server.notices.notices.add(new Notice(25, 4, "닫은 이벤트", "", "http://notice.example/25"));
		Notice old = new Notice(23, 2, "옛 업데이트", "옛 버전", "market://details?id=x");
		old.updateVersion = "1";
		server.notices.notices.add(old);
		Notice otherOs = new Notice(26, 1, "다른 OS", "2.3 전용", "");
		otherOs.osVersion = "2.3";
		server.notices.notices.add(otherOs);
		Notice ended = new Notice(28, 3, "끝난 이벤트", "지난 이벤트", "http://notice.example/28");
		ended.startDate = "2000-01-01";
		ended.endDate = "2000-01-31";
		server.notices.notices.add(ended);
		Notice fresh = new Notice(27, 1, "새 공지", "새 소식", "");
		fresh.startDate = today;
		fresh.endDate = today;
		server.notices.notices.add(fresh);
		// Notice 21 is marked shown, and 22 and 25 get stored times of 2 and -1. None of the three
		// may appear.
		NoticePrefs.saveNoticeShown(activity, 21, true);
		NoticePrefs.saveNoticeTime(activity, 22, 2);
		NoticePrefs.saveNoticeTime(activity, 25, -1);
		startCheck();

		AlertDialog dialog = nextDialog(1);
		assertEquals("새 소식", shadowOf(dialog).getMessage().toString());
		press(dialog, DialogInterface.BUTTON_POSITIVE, "확인");
		waitFor(() -> finished);
		assertEquals(Boolean.TRUE, pref(27));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Nothing starts, so no skipped type 4 event page was opened.
		assertNull(nextStartedBy(activity));
	}
}
