/*
 * Sends broadcasts through the Robolectric application so that the receivers registered in the
 * manifest get them, and fakes the foreground task through the shadow ActivityManager. It checks
 * stat decay, counted by a GameListener installed in setUp and removed in tearDown. It also checks
 * the time-bar notifications posted and the stored records kept or cleared, in the encrypted
 * preferences the receivers read. Each broadcast idles the main looper so the receiver has run
 * before the test asserts.
 */
package com.garmenia.wansa3_tw.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GameListener;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm receiver as the manifest registers it: stat decay and the time-bar notifications. */
@RunWith(RobolectricTestRunner.class)
public class GameMainBroadcastReceiverTest {
	private Application app;
	private NotificationManager notifications;
	/**
	 * Counts calls to onStatsDecayed on the installed listener.
	 */
	private int decays;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		GameData.getInstance().setListener(new GameListener() {
			@Override
			public void onLevelUp(int level) {
			}

			@Override
			public void onStatsDecayed() {
				decays++;
			}
		});
	}

	@After
	public void tearDown() {
		GameData.getInstance().setListener(null);
	}

	private void onTop(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A single running task whose top activity belongs to the given package, so the receiver
		// sees either this app or another one in front.
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** Sends the broadcast to the receivers the manifest registers. */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Delivery happens on the main looper, so it is idled before checking results.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void decayAlarmDecaysStatsOnlyWhileTheGameIsOnTop() {
		onTop("com.other.app");
		// With another app in front, the decay alarm leaves the stats alone.
		broadcast("wansa3_tw.action.GAME_PLAY_DIS");
		assertEquals(0, decays);

		onTop(app.getPackageName());
		// With this app in front, the same alarm decays once.
		broadcast("wansa3_tw.action.GAME_PLAY_DIS");
		assertEquals(1, decays);
	}

	@Test
	public void finishedTimeBarIsNotifiedOnlyWhileAnotherAppIsOnTopAndPushIsOn() {
		AppPreferences prefs = AppPreferences.getInstance();
		// The record is stored under the key ending in 3, matching the TIME_BAR_COMPLETE3 action
		// sent below.
		prefs.putEncryptedString("keyPlayTimeBarReMainData3", "공부,0,2,1,60000,10,0");
		onTop(app.getPackageName());
		broadcast("wansa3_tw.action.TIME_BAR_COMPLETE3");
		// With this app in front, no notification is posted, but a completion time above 0 is
		// stored.
		assertNull(shadowOf(notifications).getNotification(13170));
		assertTrue(prefs.getLong("keyPlayTimeBarCompleteNotiData3", 0) > 0);

		onTop("com.other.app");
		prefs.putBoolean("keyPushAlarmOn", false);
		// Another app is in front but push is off, so nothing is posted.
		broadcast("wansa3_tw.action.TIME_BAR_COMPLETE3");
		assertNull(shadowOf(notifications).getNotification(13170));

		prefs.putBoolean("keyPushAlarmOn", true);
		broadcast("wansa3_tw.action.TIME_BAR_COMPLETE3");
		Notification n = shadowOf(notifications).getNotification(13170);
		// The expected ticker carries the first field of the record stored above.
		assertEquals("공부 완료!", n.tickerText.toString());
	}

	@Test
	public void clockChangeWithdrawsTheNotificationOfABarThatHasEnded() {
		AppPreferences prefs = AppPreferences.getInstance();
		long now = System.currentTimeMillis();
		// Bar 2's record holds a time 1 s before now and bar 4's a time 10 minutes after it; both
		// have a stored notification time.
		prefs.putEncryptedString("keyPlayTimeBarReMainData2", "알바," + (now - 1000) + ",1,1,60000,10,50");
		prefs.putEncryptedString("keyPlayTimeBarReMainData4", "목욕," + (now + 600000) + ",4,1,60000,10,0");
		prefs.putLong("keyPlayTimeBarCompleteNotiData2", now);
		prefs.putLong("keyPlayTimeBarCompleteNotiData4", now);
		onTop("com.other.app");
		broadcast(Intent.ACTION_TIME_CHANGED);

		// After the clock change, bar 2's record is cleared and bar 4's is kept, and a
		// notification with id 13166 is present.
		assertNull(prefs.getDecryptedString("keyPlayTimeBarReMainData2", null));
		assertNotNull(prefs.getDecryptedString("keyPlayTimeBarReMainData4", null));
		assertNotNull(shadowOf(notifications).getNotification(13166));
	}
}
