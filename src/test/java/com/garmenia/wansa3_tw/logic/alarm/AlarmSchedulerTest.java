package com.garmenia.wansa3_tw.logic.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;

import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


/** The stat-decay alarm: stopped when the game goes behind another app, set again on return. */
/** The stat-decay alarm as the activities' onPause/onResume drive it: stopped behind another app, set again on return. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
	private static void onTop(Context context, String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void pauseBehindAnotherAppStopsTheAlarmAndResumeSetsItAgain() {
		Context context = RuntimeEnvironment.getApplication();
		AlarmScheduler scheduler = new AlarmScheduler();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.putLong("keyDestroyTime", 0L);

		// a pause while the game stays on top (a dialog, say) leaves everything as it is
		onTop(context, context.getPackageName());
		scheduler.stopAlarm(context);
		assertFalse(prefs.getBoolean("keyActiveAppCheck", false));
		scheduler.startAlarm();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		onTop(context, "com.other.app");
		scheduler.stopAlarm(context);
		assertTrue(prefs.getBoolean("keyActiveAppCheck", false));
		assertTrue(prefs.getLong("keyDestroyTime", 0L) > 0);

		scheduler.startAlarm();
		assertFalse(prefs.getBoolean("keyActiveAppCheck", false));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(GameData.getInstance().getUpdateInterval(), alarm.interval);
		assertEquals("wansa3_tw.action.GAME_PLAY_DIS", shadowOf(alarm.operation).getSavedIntent().getAction());

		// with an empty task list (nothing reported on top) the pause still stops the alarm
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		scheduler.stopAlarm(context);
		assertTrue(prefs.getBoolean("keyActiveAppCheck", false));
	}
}
