/*
 * Keeps one process-wide application context; getContext returns null until init has run.
 */
package com.garmenia.android.lib;

import android.content.Context;

/**
 * Holds the application context for the library.
 */
public class AndroidLib {
	private static final AndroidLib instance = new AndroidLib();

	private Context context = null;

	public static AndroidLib getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
