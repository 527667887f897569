/* Stand-in for the tracker SDK's count of every activity (an SQLite table in the SDK; in memory here). */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CounterDAOForAllActivity {
	private static final CounterDAOForAllActivity dao = new CounterDAOForAllActivity();
	private final Map<String, Integer> counts = new HashMap<String, Integer>();

	public static CounterDAOForAllActivity getDAO(Context context) {
		return dao;
	}

	/** Counts one more group/activity and returns its count. */
	public synchronized int updateItemToAllActivity(String group, String activity) {
		String key = group + "/" + activity;
		Integer n = counts.get(key);
		int count = n == null ? 1 : n + 1;
		counts.put(key, count);
		return count;
	}

	public synchronized int getCount(String group, String activity) {
		Integer n = counts.get(group + "/" + activity);
		return n == null ? 0 : n;
	}
}
