package com.google.analytics.tracking.android;

import android.app.Activity;

import com.google.a.a.a.n;

/**
 * Stand-in for the Google Analytics v2 EasyTracker (plain name, as MainActivity calls it): activity
 * start and stop become views on the local stand-in tracker (com.google.a.a.a.n). Sends nothing.
 */
public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
		n.b().d(activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
	}
}
