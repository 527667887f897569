/* Stand-in for the tracker SDK's activity counters per schedule (an SQLite table in the SDK; in memory here). */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

import com.igaworks.adbrixtracersdk.model.ActivityCounter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CounterDAOForCPEActivity {
	private static final CounterDAOForCPEActivity dao = new CounterDAOForCPEActivity();
	public DateFormat DB_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private final List<ActivityCounter> counters = new ArrayList<ActivityCounter>();
	private int nextNo = 1;

	public static CounterDAOForCPEActivity getDAO(Context context) {
		return dao;
	}

	public synchronized List<ActivityCounter> getActivityCounters(String group, String activity) {
		List<ActivityCounter> list = new ArrayList<ActivityCounter>();
		for (ActivityCounter c : counters)
			if (c.getGroup().equals(group) && c.getActivity().equals(activity))
				list.add(c);
		return list;
	}

	public void insertCounter(int y, int m, int d, int h, String group, String activity) {
		insertCounter(y, m, d, h, group, activity, null);
	}

	public synchronized void insertCounter(int y, int m, int d, int h, String group, String activity, Calendar restored) {
		String now = DB_DATE_FORMAT.format((restored != null ? restored : Calendar.getInstance()).getTime());
		counters.add(new ActivityCounter(nextNo++, y, m, d, h, group, activity, 1, y, m, d, h, now, now, now));
	}

	public synchronized void updateNoCountingDateUpdated(ActivityCounter c, int y, int m, int d, int h, Calendar restored) {
		c.setYearUpdated(y);
		c.setMonthUpdated(m);
		c.setDayUpdated(d);
		c.setHourUpdated(h);
		c.setNoCountingUpdateDatetime(DB_DATE_FORMAT.format((restored != null ? restored : Calendar.getInstance()).getTime()));
	}

	/** Removes the group/activity counters last updated before the given hour. */
	public synchronized void removeCounterLessThanDate(int y, int m, int d, int h, String group, String activity) {
		long limit = ((y * 100L + m) * 100 + d) * 100 + h;
		for (Iterator<ActivityCounter> i = counters.iterator(); i.hasNext();) {
			ActivityCounter c = i.next();
			long at = ((c.getYearUpdated() * 100L + c.getMonthUpdated()) * 100 + c.getDayUpdated()) * 100 + c.getHourUpdated();
			if (c.getGroup().equals(group) && c.getActivity().equals(activity) && at < limit)
				i.remove();
		}
	}

	public synchronized void increment(ActivityCounter c) {
		c.setCounter(c.getCounter() + 1);
		String now = DB_DATE_FORMAT.format(Calendar.getInstance().getTime());
		c.setUpdateDatetime(now);
		c.setNoCountingUpdateDatetime(now);
	}

	public synchronized void removeCounter(String group, String activity) {
		counters.removeAll(getActivityCounters(group, activity));
	}
}
