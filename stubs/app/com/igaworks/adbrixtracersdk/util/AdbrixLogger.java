/* Stand-in for the tracker SDK's static logger. */
package com.igaworks.adbrixtracersdk.util;

import android.content.Context;
import android.util.Log;

public class AdbrixLogger {
	public static void Logging(Context context, String tag, String msg, int level) {
		if (level == 0)
			Log.e(tag, String.valueOf(msg));
		else
			Log.d(tag, String.valueOf(msg));
	}
}
