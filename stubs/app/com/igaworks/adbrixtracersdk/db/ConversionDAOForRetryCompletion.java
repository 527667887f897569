/* Stand-in for the tracker SDK's list of completions to send again (an SQLite table in the SDK; prefs here). */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversionDAOForRetryCompletion {
	private final SharedPreferences prefs;

	private ConversionDAOForRetryCompletion(Context context) {
		prefs = context.getSharedPreferences("retryCompleteConversions", Context.MODE_PRIVATE);
	}

	public static ConversionDAOForRetryCompletion getDAO(Context context) {
		return new ConversionDAOForRetryCompletion(context);
	}

	public List<RetryCompleteConversion> getRetryConversions() {
		List<RetryCompleteConversion> list = new ArrayList<RetryCompleteConversion>();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet())
			list.add(new RetryCompleteConversion(e.getKey(), (Integer) e.getValue()));
		return list;
	}

	public void removeRetryCount(String conversionKey) {
		prefs.edit().remove(conversionKey).commit();
	}

	/** Counts one more failed completion of the conversion. */
	public void updateOrInsertConversionForRetry(String conversionKey) {
		prefs.edit().putInt(conversionKey, prefs.getInt(conversionKey, 0) + 1).commit();
	}
}
