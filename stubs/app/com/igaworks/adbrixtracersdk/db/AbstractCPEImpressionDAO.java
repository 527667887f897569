/* Stand-in for the tracker SDK's impression counters per conversion (prefs named by the subclass). */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbstractCPEImpressionDAO {
	protected abstract String prefsName();

	protected SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
	}

	public void setImpressionData(Context context, String convKey, String key, String value) {
		prefs(context).edit().putString(convKey + "/" + key, value).commit();
	}

	public void increaseImpressionData(Context context, String convKey, String key) {
		String v = getImpressionData(context, convKey, key);
		int n = 0;
		try {
			n = Integer.parseInt(v);
		} catch (Exception e) {
			// not counted yet
		}
		setImpressionData(context, convKey, key, String.valueOf(n + 1));
	}

	public String getImpressionData(Context context, String convKey, String key) {
		return prefs(context).getString(convKey + "/" + key, null);
	}
}
