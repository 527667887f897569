package com.google.a.a.a;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 library's EasyTracker and its tracker, under the
 * obfuscated name the game calls (n.a() = EasyTracker.getInstance, a(Context) = setContext,
 * n.b() = getTracker, a/b(String) = setAppName/setAppVersion, c(..) = sendEvent/sendException,
 * d(String) = sendView). It keeps what it is given in a list here and sends nothing.
 */
public class n {
	private static final n instance = new n();

	/** The last 100 hits given, e.g. "view ChatMainActivity" or "event Main/Market/google/1". */
	public static final List<String> hits = new ArrayList<String>();

	public Context context;
	public String appName;
	public String appVersion;

	public static n a() {
		return instance;
	}

	public static n b() {
		return instance;
	}

	public void a(Context context) {
		this.context = context;
	}

	public void a(String appName) {
		this.appName = appName;
	}

	public void b(String appVersion) {
		this.appVersion = appVersion;
	}

	public void c(String category, String action, String label, Long value) {
		record("event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void c(String description, Throwable throwable, boolean fatal) {
		record("exception " + (description != null ? description : String.valueOf(throwable)) + (fatal ? " fatal" : ""));
	}

	public void d(String screenName) {
		record("view " + screenName);
	}

	static void record(String hit) {
		synchronized (hits) {
			if (hits.size() >= 100) {
				hits.remove(0);
			}
			hits.add(hit);
		}
	}
}
