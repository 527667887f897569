/*
 * Stand-in for the tracker SDK's segment check. A user value comes from the impression counters
 * ("impression"), the activity counts ("activity", key "group/activity") or the demographics (others).
 */
package com.igaworks.adbrixtracersdk.cpe;

import android.content.Context;

import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.db.CPEImpressionDAOFactory;
import com.igaworks.adbrixtracersdk.db.CounterDAOForAllActivity;

import java.util.List;

import org.json.JSONObject;

public class ConditionChecker {
	public static Object getUserValue(Context context, ATRequestParameter param, String convKey, String scheme, String key) {
		try {
			if ("impression".equals(scheme))
				return CPEImpressionDAOFactory.getImpressionDAO(scheme, key).getImpressionData(context, convKey, key);
			if ("activity".equals(scheme)) {
				String[] ga = key.split("/", 2);
				return String.valueOf(CounterDAOForAllActivity.getDAO(context).getCount(ga[0], ga.length > 1 ? ga[1] : ""));
			}
			String demo = context.getSharedPreferences("persistantDemoForTracking", Context.MODE_PRIVATE).getString(key, null);
			return demo == null ? null : new JSONObject(demo).getString("demo_value");
		} catch (Exception e) {
			return null;
		}
	}

	/** Ops: eq, ne, gt, gte, lt, lte (numbers where both parse, else text), in / notin for lists. */
	public static boolean isMatch(String op, Object val, Object user) {
		if (val instanceof List) {
			Object u = user instanceof List && !((List) user).isEmpty() ? ((List) user).get(0) : user;
			boolean in = ((List) val).contains(u);
			return "notin".equals(op) ? !in : in;
		}
		int cmp;
		try {
			cmp = Double.compare(Double.parseDouble(user.toString()), Double.parseDouble(val.toString()));
		} catch (NumberFormatException e) {
			cmp = user.toString().compareTo(val.toString());
		}
		if ("eq".equals(op)) return cmp == 0;
		if ("ne".equals(op)) return cmp != 0;
		if ("gt".equals(op)) return cmp > 0;
		if ("gte".equals(op)) return cmp >= 0;
		if ("lt".equals(op)) return cmp < 0;
		if ("lte".equals(op)) return cmp <= 0;
		return false;
	}
}
