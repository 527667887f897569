/* Stand-in for the tracker SDK's logger: logcat lines (level 0 = error). */
package com.igaworks.adbrixtracersdk.cores;

import android.util.Log;

public class ATLogger {
	public void Logging(String tag, String msg, int level) {
		if (level == 0)
			Log.e(tag, String.valueOf(msg));
		else
			Log.d(tag, String.valueOf(msg));
	}

	public void Logging(String tag, StackTraceElement[] trace, String msg, int level) {
		Logging(tag, (trace != null && trace.length > 0 ? trace[0] + ": " : "") + msg, level);
	}
}
