/*
 * Gives the package name of the top activity of the most recent running task. It returns an empty
 * string when the activity manager, the task list or the top activity is missing.
 */
package com.garmenia.android;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class TopActivityHelper {
	public static String getTopPackageName(Context context) {
		ComponentName componentInfo = getTopActivity(context);
		return componentInfo == null ? "":componentInfo.getPackageName();
	}

	private static ComponentName getTopActivity(Context context) {
		ComponentName topActivity = null;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null)
			return null;
		// Asks for a single task, the most recent one, so index 0 holds the top activity.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if(runningTaskInfos == null || runningTaskInfos.isEmpty()) return null;
		topActivity = runningTaskInfos.get(0).topActivity;

		return topActivity;
	}

}
