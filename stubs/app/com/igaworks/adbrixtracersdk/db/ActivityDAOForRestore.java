/* Stand-in for the tracker SDK's store of activities kept for replay (an SQLite table in the SDK; in memory here). */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

import com.igaworks.adbrixtracersdk.model.RestoreActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityDAOForRestore {
	private static final ActivityDAOForRestore dao = new ActivityDAOForRestore();
	private final List<RestoreActivity> items = new ArrayList<RestoreActivity>();

	public static ActivityDAOForRestore getDAO(Context context) {
		return dao;
	}

	public synchronized void addItem(String group, String activity) {
		items.add(new RestoreActivity(group, activity, Calendar.getInstance()));
	}

	public synchronized List<RestoreActivity> getRestoreActivities() {
		return new ArrayList<RestoreActivity>(items);
	}

	public synchronized void clearRestoreActivity() {
		items.clear();
	}
}
