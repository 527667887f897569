/*
 * Pauses and resumes a repeating broadcast for wansa3_tw.action.GAME_PLAY_DIS, linked through the
 * preference keyActiveAppCheck. stopAlarm sets that flag only when another package is in front.
 * startAlarm acts only while the flag is set and clears it first, so each leave is handled by at
 * most one resume.
 */
package com.garmenia.wansa3_tw.logic.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garmenia.android.TopActivityHelper;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.util.Calendar;

/**
 * 게임 업데이트용 반복 알람을 알람매니저에 등록하거나 해제한다.
 */
public class AlarmScheduler
{
	public void startAlarm()
	{
		if (AppPreferences.getInstance().getBoolean("keyActiveAppCheck", false))
		{
			AppPreferences.getInstance().putBoolean("keyActiveAppCheck", false);

			GameData.getInstance().applyOfflineDecay();

			AlarmManager alarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);

			// FLAG_NO_CREATE yields null when no matching PendingIntent exists, so the alarm is
			// registered only when it is not already scheduled.
			PendingIntent sender = PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, new Intent("wansa3_tw.action.GAME_PLAY_DIS"), PendingIntent.FLAG_NO_CREATE);
			if (sender == null)
			{
				// The first fire comes one update interval from now and then repeats every
				// interval; FLAG_CANCEL_CURRENT replaces any stale PendingIntent for the same
				// Intent and request code 0.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + GameData.getInstance().getUpdateInterval(), GameData.getInstance()
					.getUpdateInterval(), PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, new Intent("wansa3_tw.action.GAME_PLAY_DIS"), PendingIntent.FLAG_CANCEL_CURRENT));
			}
		}
	}

	public void stopAlarm(Context context)
	{
		if ((TopActivityHelper.getTopPackageName(context).compareTo(context.getPackageName())) != 0)
		{
			AppPreferences.getInstance().putBoolean("keyActiveAppCheck", true);

			AlarmManager alarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
			PendingIntent sender = PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, new Intent("wansa3_tw.action.GAME_PLAY_DIS"), PendingIntent.FLAG_NO_CREATE);

			if (sender != null)
			{
				alarmManager.cancel(sender);
				sender.cancel();
			}

			// Only the first leave time is kept; a later leave does not overwrite a non-zero
			// stored value.
			if (AppPreferences.getInstance().getLong("keyDestroyTime", 0L) == 0)
			{
				AppPreferences.getInstance().putLong("keyDestroyTime", Calendar.getInstance().getTimeInMillis());
			}
		}
	}
}
