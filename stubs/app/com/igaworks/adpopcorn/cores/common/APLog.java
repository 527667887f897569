/* Stand-in for the ad SDK's logger (not in the repo): logcat lines, and a short customer-service log kept in memory. */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

public class APLog {
	private static boolean detailLog;
	private static int csCount;
	/** The customer-service log lines, oldest first. */
	public Map logMap = new LinkedHashMap();

	public static void EnableDetailLog() {
		detailLog = true;
	}

	public static boolean GetLogStatus() {
		return detailLog;
	}

	public static void ToastLog(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/** Level 0 is an error and always logged; higher levels only with the detail log on. */
	public void logging(String tag, String msg, int level) {
		if (level == 0)
			Log.e(tag, msg);
		else if (detailLog)
			Log.d(tag, msg);
	}

	public void logging(String tag, StackTraceElement[] trace, String msg, int level) {
		logging(tag, (trace != null && trace.length > 0 ? trace[0] + ": " : "") + msg, level);
	}

	public void write_cs_log(String msg, Context context) {
		logMap.put(++csCount, msg);
		logging("ADPOPCORN_CS", msg, 2);
	}

	public String getRetryLogMessage(Map map) {
		StringBuilder sb = new StringBuilder();
		for (Object line : map.values())
			sb.append(line).append('\n');
		return sb.toString();
	}
}
