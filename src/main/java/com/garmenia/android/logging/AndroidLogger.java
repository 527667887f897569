/*
 * Forwards each Logger level to the matching android.util.Log call: info to i, debug to d, error
 * to e, verbose to v.
 */
package com.garmenia.android.logging;

import android.util.Log;

public class AndroidLogger implements Logger {
	@Override
	public void info(String tag, String msg) {
		Log.i(tag, msg);
	}
	
	@Override
	public void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	@Override
	public void error(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	@Override
	public void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
}
