/*
 * Stand-in for the ad SDK's abstract base class (not in the repo). It keeps the event and reward
 * listeners and forwards to them; the client rewards come from the reward server at liveHost.
 * The popicon, notification and banner calls draw nothing here.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornParameter;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdPOPcornSDK {
	/** Picks stagingHost instead of liveHost. */
	public static boolean IS_DEV = false;
	/** Settings: bases of the SDK's server calls (a run may point them at this machine). */
	public static String liveHost = "http://live.adbrix.igaworks.com";
	public static String stagingHost = "http://staging.igaworks.com";

	private static IAdPOPcornEventListener currentListener;

	protected Context context;
	protected IAdPOPcornParameter parameter;
	protected ImageView popiconImageView;
	protected boolean isPopiconHide, isActiveAdPOPcorn, lastIsRelative;
	protected float lastX, lastY;
	protected Animation customAnimation;
	protected View.OnClickListener adPOPcornIamgeOnClickListener;

	private IAdPOPcornEventListener eventListener;
	private IAdPOPcornRewardItemCallbackListener rewardListener;
	private boolean clientReward;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AdPOPcornSDK(Context context, IAdPOPcornParameter parameter) {
		this.context = context;
		this.parameter = parameter;
	}

	public static String host() {
		return IS_DEV ? stagingHost : liveHost;
	}

	public static void onClosedAdPage() {
		if (currentListener != null)
			currentListener.OnClosedAdPage();
	}

	public static void onCompletedEvent() {
		if (currentListener != null)
			currentListener.OnCompletedEvent();
	}

	protected abstract void getPopicon();

	public void setEventListener(IAdPOPcornEventListener l) {
		eventListener = l;
		currentListener = l;
	}

	public boolean isSetRewardItemCallbackListner() {
		return rewardListener != null;
	}

	public void setRewardItemCallbackListener(IAdPOPcornRewardItemCallbackListener l) {
		rewardListener = l;
	}

	public void activeClientReward(boolean active) {
		clientReward = active;
	}

	public AdPOPcornParameter getParameter() {
		return (AdPOPcornParameter) parameter;
	}

	public void OnClickedPopicon() {
		if (eventListener != null)
			eventListener.OnClickedPopicon();
	}

	public void OnClosedAdPage() {
		if (eventListener != null)
			eventListener.OnClosedAdPage();
	}

	public void OnClosedOfferWallPage() {
		if (eventListener != null)
			eventListener.OnClosedOfferWallPage();
	}

	public void OnCompletedEvent() {
		if (eventListener != null)
			eventListener.OnCompletedEvent();
	}

	public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {
		if (eventListener != null)
			eventListener.OnRequestedGetPopicon(result);
	}

	public void Onpopicon_info(String info, Bitmap image) {
		if (eventListener != null)
			eventListener.Onpopicon_info(info, image);
	}

	public void onGetRewardInfo(boolean result, String campaignKey, IAdPOPcornRewardItem[] items) {
		if (rewardListener != null)
			rewardListener.onGetRewardInfo(result, campaignKey, items);
	}

	public void onDidGiveRewardItemResult(boolean result, String message, int status, String rewardKey) {
		if (rewardListener != null)
			rewardListener.onDidGiveRewardItemResult(result, message, status, rewardKey);
	}

	/**
	 * Asks the reward server for the items not yet given to this user; the answer (or a failure)
	 * goes to onGetRewardInfo on the main thread. Only with client rewards and a reward listener.
	 */
	public void tryToGetRewardItem() {
		if (!clientReward || rewardListener == null)
			return;
		final String url = host() + "/AdPOPcorn/2/api/Media/MediaService.svc/GetClientRewardItems?"
				+ parameter.getHttpParam(context, true);
		new Thread() {
			public void run() {
				boolean ok = false;
				String campaignKey = "";
				IAdPOPcornRewardItem[] items = new IAdPOPcornRewardItem[0];
				try {
					JSONObject json = new JSONObject(get(url));
					ok = json.getBoolean("Result");
					campaignKey = json.optString("CampaignKey", "");
					JSONArray arr = json.optJSONArray("Items");
					if (ok && arr != null) {
						items = new IAdPOPcornRewardItem[arr.length()];
						for (int i = 0; i < arr.length(); i++)
							items[i] = new RewardItem(arr.getJSONObject(i));
					}
				} catch (Exception e) {
					Log.d("AdPOPcornSDK", "tryToGetRewardItem failed: " + e);
					ok = false;
				}
				final boolean result = ok;
				final String key = campaignKey;
				final IAdPOPcornRewardItem[] list = items;
				mainHandler.post(new Runnable() {
					public void run() {
						onGetRewardInfo(result, key, list);
					}
				});
			}
		}.start();
	}

	static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(3000);
		conn.setReadTimeout(3000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** One reward item from the reward server; didGiveRewardItem reports it as given. */
	class RewardItem implements IAdPOPcornRewardItem {
		private final String itemKey, itemName, campaignTitle;
		private final int quantity;

		RewardItem(JSONObject o) throws Exception {
			itemKey = o.getString("ItemKey");
			itemName = o.optString("ItemName");
			campaignTitle = o.optString("CampaignTitle");
			quantity = o.getInt("Quantity");
		}

		public String getItemKey() { return itemKey; }

		public String getItemName() { return itemName; }

		public String getCampaignTitle() { return campaignTitle; }

		public int getRewardQuantity() { return quantity; }

		public void didGiveRewardItem() {
			final String url = host() + "/AdPOPcorn/2/api/Media/MediaService.svc/DidGiveRewardItem?itemKey=" + itemKey
					+ "&" + parameter.getHttpParam(context, true);
			new Thread() {
				public void run() {
					boolean ok = false;
					String msg = "";
					int status = -1;
					try {
						JSONObject json = new JSONObject(get(url));
						ok = json.getBoolean("Result");
						msg = json.optString("ResultMsg");
						status = json.optInt("ResultCode");
					} catch (Exception e) {
						msg = e.toString();
					}
					final boolean result = ok;
					final String message = msg;
					final int code = status;
					mainHandler.post(new Runnable() {
						public void run() {
							onDidGiveRewardItemResult(result, message, code, itemKey);
						}
					});
				}
			}.start();
		}
	}

	// Popicon, notification and page calls: nothing is drawn by this stand-in.
	public void showPopicon() {
		isPopiconHide = false;
	}

	public void showPopicon(String trackId) {
		showPopicon();
	}

	public void endAdpopcorn() {
		isActiveAdPOPcorn = false;
	}

	public View getPopiconView() {
		return popiconImageView;
	}

	public void hidePopicon() {
		isPopiconHide = true;
	}

	public void setPopiconAnimation(Animation animation) {
		customAnimation = animation;
	}

	public void setPopiconPosition(float x, float y, boolean isRelative) {
		lastX = x;
		lastY = y;
		lastIsRelative = isRelative;
	}

	public void getPopiconRecentlyPosition(float x, float y, boolean isRelative) {
	}

	public void showNotificationMessage() {
	}

	public void popiconImpression() {
	}

	public void adpopcornConnect() {
		isActiveAdPOPcorn = true;
	}

	public void onResume() {
	}

	public void showADPage(String adUrl, String description, String trackId, boolean windowStatus) {
	}

	public void openBanner(Context context, String crName) {
	}

	public void showAdList(boolean windowStatus, String trackId) {
	}

	public String getCampaignListJsonUrl() {
		return getParameter().getCampaignJsonListUrl();
	}

	public String getAdpopcornIdentifier() {
		return getParameter().getHttpParam(context, false);
	}

	public void setUsn(String usn) {
		getParameter().setUsn(usn);
	}

	public void setMarket(String market) {
		getParameter().setMarketPlace(market);
	}

	public void setLog(boolean enable) {
	}

	public void beginAdpopcorn() {
		showPopicon();
	}
}
