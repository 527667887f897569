/*
 * Stand-in for the tracker SDK's request state (not in the repo). It keeps the keys, the referral
 * result, the launch count and the conversion lists in prefs, and builds the JSON payloads.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ATRequestParameter {
	private static ATRequestParameter instance;
	private Context context;
	private String appKey = "", mc = "", activityName = "", market = "", hashkey = "";
	private boolean securityEnable;

	public ATRequestParameter(Context context) {
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The one instance, bound to the caller's application. */
	public static ATRequestParameter getATRequestParameter(Context context) {
		if (instance == null)
			instance = new ATRequestParameter(context);
		else
			instance.setContext(context);
		return instance;
	}

	public void setAppKey(String appKey) { this.appKey = appKey; }

	public void setMc(String mc) { this.mc = mc; }

	public void setActivityName(String activityName) { this.activityName = activityName; }

	public void setMarketPlace(String market) { this.market = market; }

	public void setHashkey(String hashkey) { this.hashkey = hashkey; }

	public void setSecurity_enable(boolean enable) { securityEnable = enable; }

	public String getAppkey() { return appKey; }

	public String getHashkey() { return hashkey; }

	private SharedPreferences prefs(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void increaseAppLaunchCount() {
		SharedPreferences p = prefs("adbrix_user_info");
		p.edit().putInt("launch_count", p.getInt("launch_count", 0) + 1).commit();
	}

	/** "unknown" until the referral call has answered. */
	public String getReferralKey() {
		return prefs("adbrix_user_info").getString("referral_key", "unknown");
	}

	public void setADBrixUserInfo_ReferralKey(String key) {
		prefs("adbrix_user_info").edit().putString("referral_key", key).commit();
	}

	public void setADBrixUserInfo(String userNo, long time) {
		prefs("adbrix_user_info").edit().putString("user_no", userNo).putLong("user_no_time", time).commit();
	}

	/** Conversions completed here and not yet confirmed by the server. */
	public ArrayList<String> getCompleteConversions() {
		return values("completeConversions");
	}

	public void setCompleteConversions(ArrayList keys) {
		SharedPreferences.Editor e = prefs("completeConversions").edit();
		for (Object k : keys)
			e.putString(String.valueOf(k), String.valueOf(k));
		e.commit();
	}

	/** Conversions that are done (from the referral answer or completed here). */
	public ArrayList getConversionCache() {
		return values("conversionCache");
	}

	public void setConversionCache(String key) {
		prefs("conversionCache").edit().putString(key, key).commit();
	}

	private ArrayList<String> values(String name) {
		ArrayList<String> list = new ArrayList<String>();
		for (Object v : prefs(name).getAll().values())
			list.add(String.valueOf(v));
		return list;
	}

	private JSONObject base() throws Exception {
		SharedPreferences user = prefs("adbrix_user_info");
		JSONObject o = new JSONObject();
		o.put("appkey", appKey);
		o.put("mc", mc);
		o.put("market", market);
		o.put("activity", activityName);
		o.put("security", securityEnable);
		o.put("openudid", context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).getString("openudid", ""));
		o.put("referral_key", getReferralKey());
		o.put("user_no", user.getString("user_no", ""));
		o.put("launch_count", user.getInt("launch_count", 0));
		return o;
	}

	/** Each activity is a JSON object's members without the braces, as ADBrixManager stores them. */
	private static JSONArray activities(ArrayList act) throws Exception {
		JSONArray arr = new JSONArray();
		if (act != null)
			for (Object a : act)
				arr.put(new JSONObject("{" + a + "}"));
		return arr;
	}

	public String getTrackingParameterForADBrix(Context context, Object unused, ArrayList act) throws Exception {
		JSONObject o = base();
		o.put("activity_info", activities(act));
		o.put("conversion_keys", new JSONArray(getConversionCache()));
		return o.toString();
	}

	public String getReferrerTrackingParameter(Context context, ArrayList act) throws Exception {
		return getTrackingParameterForADBrix(context, null, act);
	}

	public String getCompleteParameterForADBrix(ArrayList act) throws Exception {
		JSONObject o = base();
		o.put("complete_activities", new JSONArray(act));
		return o.toString();
	}

	public String getDemographicParameter() throws Exception {
		JSONObject o = base();
		JSONArray demo = new JSONArray();
		for (Object v : prefs("demoForTracking").getAll().values())
			demo.put(new JSONObject(String.valueOf(v)));
		o.put("user_demo_info", demo);
		return o.toString();
	}
}
