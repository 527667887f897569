/* Stand-in for the tracker SDK's stored activity (group, activity and when it was stored). */
package com.igaworks.adbrixtracersdk.model;

import java.util.Calendar;

public class RestoreActivity {
	private final String group, activity;
	private final Calendar registDatetime;

	public RestoreActivity(String group, String activity, Calendar registDatetime) {
		this.group = group;
		this.activity = activity;
		this.registDatetime = registDatetime;
	}

	public String getGroup() { return group; }

	public String getActivity() { return activity; }

	public Calendar getRegistDatetime() { return registDatetime; }
}
