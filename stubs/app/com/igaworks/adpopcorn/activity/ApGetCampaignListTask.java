/*
 * Stand-in for the ad SDK's campaign list download (not in the repo). It fetches the list JSON
 * ({"Result", "IsTest", "IsPointEnable", "CouponListEnable", "CampaignList": [...]}), hands the
 * campaigns to the SDK and reports once: to the handler (101 ok, 102 server refused, 103 no
 * answer) or, without one, by the offer wall's broadcasts. A failure is reported, not retried.
 */
package com.igaworks.adpopcorn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDKVer2;
import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;
import com.igaworks.adpopcorn.cores.listview.APListJsonParser;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;
import com.igaworks.adpopcorn.interfaces.APConstant;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApGetCampaignListTask extends AsyncTask<Void, Void, Integer> {
	private final String url;
	private final Context context;
	private final Handler handler;
	private final AdPOPcornSDKVer2 sdk;
	private final AdPOPcornParameter params;
	private ArrayList<ApListJsonArrayModel> list;
	private JSONObject json;

	public ApGetCampaignListTask(String url, boolean byUser, Context context, Handler handler) {
		this.url = url;
		this.context = context;
		this.handler = handler;
		sdk = AdPOPcornLauncher.getAdPOPcornSDKVer2(context);
		params = sdk.getParameter();
	}

	protected void onPreExecute() {
		params.setCampaignListDownloading(true);
	}

	protected Integer doInBackground(Void... v) {
		String body;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			body = out.toString("UTF-8");
		} catch (Exception e) {
			Log.d("ApGetCampaignListTask", "no answer from " + url + ": " + e);
			return APConstant.SHOW_ERROR_DIALOG_INT;
		}
		try {
			json = new JSONObject(body);
			if (!json.getBoolean("Result"))
				return APConstant.FAIL_TO_GET_CAMPAIGN_INT;
			list = new ArrayList<ApListJsonArrayModel>();
			JSONArray arr = json.getJSONArray("CampaignList");
			for (int i = 0; i < arr.length(); i++)
				list.add(campaign(arr.getJSONObject(i)));
			return APConstant.SUCCESS_TO_GET_CAMPAIGN_INT;
		} catch (Exception e) {
			Log.d("ApGetCampaignListTask", "bad campaign list: " + e);
			return APConstant.FAIL_TO_GET_CAMPAIGN_INT;
		}
	}

	private static ApListJsonArrayModel campaign(JSONObject o) throws Exception {
		ApListJsonArrayModel m = new ApListJsonArrayModel();
		m.setAuthKey(o.getString("AuthKey"));
		m.setCampaignKey(o.getString("CampaignKey"));
		m.setCampaignName(o.optString("CampaignName"));
		m.setCampaignInfo(o.optString("CampaignInfo"));
		m.setCampaignType(o.optString("CampaignType"));
		m.setCampaignRewardInfo(o.optString("RewardInfo"));
		m.setImageUrl(o.optString("ImageURL"));
		m.setLinkedUrl(o.optString("LinkedURL"));
		m.setPopiconImageUrl(o.optString("PopiconImageURL"));
		m.setRedirectURL(o.optString("RedirectURL"));
		m.setBannerImageURL(o.optString("BannerImageURL"));
		m.setPopupDescription(o.optString("PopupMessage"));
		m.setPackageName(o.optString("PackageName", null));
		m.setBridgeConstructor(o.optString("BridgeConstructor", null));
		m.setDialogConstructor(o.optString("DialogConstructor", null));
		m.setBadgeType(o.getInt("BadgeType"));
		m.setBadgeTypeNew(o.getInt("BadgeType"));
		m.setDisplayType(o.optInt("DisplayType"));
		m.setIsComplete(o.optBoolean("IsComplete"));
		m.setIsSnsType(o.optBoolean("IsSNS"));
		m.setCompleteCount(o.optInt("CompleteCount"));
		m.setRemainDay(o.optInt("RemainDay", -1));
		ArrayList<RewardItemInfo> items = new ArrayList<RewardItemInfo>();
		JSONArray arr = o.optJSONArray("RewardItems");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			JSONObject r = arr.getJSONObject(i);
			items.add(new RewardItemInfo(r.optString("ImageURL"), r.optString("ItemName"), r.optString("Quantity"),
					r.optString("ItemKey")));
		}
		m.setRewardItem(items);
		return m;
	}

	protected void onPostExecute(Integer what) {
		params.setCampaignListDownloading(false);
		if (what == APConstant.SUCCESS_TO_GET_CAMPAIGN_INT) {
			APListJsonParser parser = APListJsonParser.getAPListJsonParser();
			parser.setIsTest(json.optBoolean("IsTest"));
			parser.setIsPointEnable(json.optBoolean("IsPointEnable"));
			sdk.setCouponListEnable(json.optBoolean("CouponListEnable"));
			sdk.setIsChanged(true);
			sdk.setCampaignListArray(list);
		}
		if (handler != null) {
			handler.sendEmptyMessage(what);
			return;
		}
		String action = what == APConstant.SUCCESS_TO_GET_CAMPAIGN_INT ? ApOfferWallActivity_NT.SUCCESS_TO_GET_CAMPAIGN
				: what == APConstant.FAIL_TO_GET_CAMPAIGN_INT ? ApOfferWallActivity_NT.SERVER_RESPONSE_ERROR
						: ApOfferWallActivity_NT.SHOW_ERROR_DIALOG;
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
	}
}
