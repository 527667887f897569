/*
 * Static entry point that builds one shared AdPOPcornSDKVer2 from the app's manifest meta-data,
 * caches it in global_sdkInstance, and forwards public calls to it: the offer wall, event and
 * bridge pages, banners, the popicon, user number and market. initAdPOPcorn is meant to run first,
 * because it stores mContext, reads the orientation, sets params and starts a campaign-list
 * download that reports back through mHandler. For the popicon, showPopicon raises
 * isShowPopiconCalled and asks for the list. Message 101 then starts GetPopiconImageTask, which
 * picks the next campaign in rotation, downloads its image, and either shows it in the registered
 * ImageView or passes it to the listener. The user number and market are saved in the
 * "adpopcorn_parameter" preferences and are restored each time the instance is built.
 */
package com.igaworks.adpopcorn.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.igaworks.adpopcorn.activity.ApBridgeActivity;
import com.igaworks.adpopcorn.activity.ApBridgeActivity_NT;
import com.igaworks.adpopcorn.activity.ApFullScreenActivity;
import com.igaworks.adpopcorn.activity.ApGetCampaignListTask;
import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;
import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDKVer2;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;
import com.igaworks.adpopcorn.cores.popicon.APGetPopiconResult;
import com.igaworks.adpopcorn.org.openudid.OpenUDID_manager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdPOPcornLauncher {

	/**
	 * Tag for Log output from this class and its tasks.
	 */
	static String TAG = "AdPOPcornLauncher";
	/**
	 * The single cached SDK instance, null until createAdPOPcornInstance first completes;
	 * initAdPOPcorn clears it so that it is rebuilt from the manifest.
	 */
	static AdPOPcornSDKVer2 global_sdkInstance = null;
	/**
	 * Parameter object of the shared instance, refreshed each time createAdPOPcornInstance returns
	 * the cached instance.
	 */
	private static AdPOPcornParameter params;
	private static APLog logger = new APLog();
	/**
	 * Context saved by initAdPOPcorn and used by the handler, the image tasks and the bridge
	 * launch; showADPageForNativieBridge casts it to Activity.
	 */
	static Context mContext;
	/**
	 * Set by setConfiguration only for landscape or portrait; GetFullImageTask uses it to choose
	 * which banner URL to read.
	 */
	static boolean isLandscapeMode;
	/**
	 * Wrapper around the app's listener, set by setAdEventListener; stays null until then, and
	 * every use checks for null.
	 */
	static IAdPOPcornEventListener adPOPcornEventListener;
	/**
	 * Campaign chosen by the latest image task; the bridge launch and the popicon click handler
	 * read it afterwards.
	 */
	static ApListJsonArrayModel selectCampaign;
	/**
	 * View registered by showPopicon(context, imgView, trackId); while it is null,
	 * GetPopiconImageTask hands the bitmap to the listener instead of a view.
	 */
	static ImageView popiconImageView;
	/**
	 * True while a popicon request waits for the campaign list; it blocks further showPopicon
	 * calls and is cleared by mHandler on messages 101, 102 and 103.
	 */
	static boolean isShowPopiconCalled;
	private static boolean isFullScreenClicked;
	/**
	 * Starts as null, and null selects the bridge branch in showADPageForNativieBridge; any value
	 * other than "bridge" opens the offer wall instead.
	 */
	private static String popiconClickAction = null;
	/**
	 * Track id from the last showPopicon call, passed on when the popicon is clicked.
	 */
	static String trackingId = null;

	public AdPOPcornLauncher() {

		
	}
	
	// initAdPopcorn
	public static void initAdPOPcorn(Context context) {
		// The order matters here: mContext has to be set before setConfiguration reads resources,
		// and clearing global_sdkInstance forces the next lookup to rebuild from the manifest
		// rather than reuse an instance bound to an earlier context.
		Log.d(TAG, "initAdPOPcorn");
		isShowPopiconCalled = false;
		global_sdkInstance = null;
		mContext = context;

		initAdPOPcorn_GU(context);
		setConfiguration();

		APConstant.BRG_IMG.setIMGFilePATH();

		global_sdkInstance = createAdPOPcornInstance(mContext);
		params = global_sdkInstance.getParameter();

		// mHandler is passed so the download can report back; the handler treats 101 as list
		// loaded, but that case does nothing unless a popicon request is pending.
		ApGetCampaignListTask task = new ApGetCampaignListTask(
				params.getCampaignJsonListUrl(), false, mContext, mHandler);

		task.execute();
	}

	
	/**
	 * Returns the same shared object as getAdPOPcornSDKVer2, typed as the interface.
	 */
	public static IAdPOPcornSDK getAdPOPcorn(Context context) {
		return createAdPOPcornInstance(context);
	}
	
	private static void initAdPOPcorn_GU(Context context){
		try{
			Boolean useAppMarketing = false;	
	
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
	
			useAppMarketing = (Boolean) applicationInfo.metaData.get("adPOPcorn_use_app_marketing");
	
			String rewardServerType =applicationInfo.metaData.getString("adPOPcorn_reward_server_type");
			boolean activeClientReward = false;
			// Only the exact value "client" turns on client reward; any other value, or no key, is
			// treated as server.
			if (rewardServerType != null && rewardServerType.equals("client")) {
				activeClientReward = true;
				Log.d("IGAW_QA", "reward server type : client");
			} else {
				activeClientReward = false;
				Log.d("IGAW_QA", "reward server type : server");
			}
	
			AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
			sdkInstance.tracking("launch", "init");
			if(sdkInstance.isUseNotificationMessage()){
				sdkInstance.showNotificationMessage();
			}
			
			// In client mode this also records a popicon impression and may show the notification
			// message again.
			if (activeClientReward) {
				sdkInstance.activeClientReward(true);
				sdkInstance.popiconImpression();	
				if(sdkInstance.isUseNotificationMessage()){
					sdkInstance.showNotificationMessage();
				}
			}
	
			if (useAppMarketing) {
				sdkInstance.adpopcornConnect();
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Applies the saved user number before forwarding, so a number stored by setUsn reaches the
	 * instance after a restart.
	 */
	public static void onResume(Context context) {
		AdPOPcornSDKVer2 instance = createAdPOPcornInstance(context);
		restoreUsn(context, instance);
		instance.onResume();
	}

	/**
	 * Writes the "__UNDEFINED__USN__" marker, which restoreUsn treats as no user, so later
	 * restores skip setUsn; commit writes synchronously.
	 */
	public static void onDestroy(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"adpopcorn_parameter", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("adpopcorn_sdk_usn", "__UNDEFINED__USN__");
		editor.commit();
	}

	public static void openEventView(Context context, String adUrl,
			String description) {
		// Uses the track id "default".
		openEventView(context, adUrl, description, "default");
	}
	
	public static void openEventViewForNativeBridge(Context context, String adUrl,
			String description, String trackid) {
		
		// Uses mContext from initAdPOPcorn, not the passed context, and windowStatus true, which
		// leads to the "open_bridge_from_custom" tracking.
		showADPageForNativieBridge(adUrl, description, trackid, true);
	}

	public static void openEventView(Context context, String adUrl,
			String description, String trackid) {

		createAdPOPcornInstance(context).showADPage(adUrl, description,
				trackid, true);
	}

	public static void openEventView(Context context, String adUrl,
			String description, String trackid, int[] customViewId) {
		// Adds the view ids together; for example {2, 4} appends "&customView=6". A null or empty
		// array, or a sum of zero or less, leaves adUrl unchanged. The '&' assumes adUrl already
		// has a query string.
		if (customViewId != null && customViewId.length > 0) {
			int makeIntegertoDetermine = 0;
			for (int i = 0; i < customViewId.length; i++)
				makeIntegertoDetermine = makeIntegertoDetermine + customViewId[i];

			if (makeIntegertoDetermine > 0)
				adUrl += "&customView=" + String.valueOf(makeIntegertoDetermine);
		}

		// A null or empty track id becomes "default" before delegating.
		if (trackid == null || trackid.equals(""))
			trackid = "default";

		openEventView(context, adUrl, description, trackid);
	}

	public static void openBanner(Context context, String crName) {
		createAdPOPcornInstance(context).openBanner(context, crName);
	}

	/**
	 * Hide popicon
	 */

	public static void hidePopicon(Context context) {		
		// Does nothing until a view has been registered; GONE also frees the view's layout space.
		if (popiconImageView != null) {
			logger.logging("[ADPOPCORN]", "hidePopicon", 2);
			          
			popiconImageView.setVisibility(View.GONE);                
		}
	}
	
	/**
	 * Lets the SDK instance hide its own popicon view, unlike hidePopicon, which hides the view
	 * held here.
	 */
	private static void hidePopicon_GU(Context context){
		AdPOPcornSDKVer2 instance = createAdPOPcornInstance(context);
		instance.hidePopicon();
	}
	
	/**
	 * Opens the page behind a popicon or custom click. A non-null popiconClickAction other than
	 * "bridge" opens the offer wall; otherwise a bridge page opens, chosen by reward type and
	 * badge type. Failures in the bridge branch, such as mContext not being an Activity or
	 * selectCampaign being null, are printed and swallowed. The listener callback and a new image
	 * fetch then still run.
	 */
	static void showADPageForNativieBridge(String adUrl, String description, String trackid,
			boolean windowStatus) {

		if (popiconClickAction != null && !popiconClickAction.equals("bridge")) {

			openOfferWall(mContext, "default", true);

		} else {
			Log.v(TAG, "popicon clicked. jump to brigeActivity.");

			try {

				Activity activity = (Activity) mContext;
				Rect rectgle = new Rect();
				Window window = activity.getWindow();

				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

				// The top of the visible display frame equals the status bar height; the bridge
				// activities receive it as "adpopcorn_statusbar_h".
				int statusBarHeight = rectgle.top;

				AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(mContext);

				// True for the custom-view entry point and false for a popicon click, giving two
				// different tracking categories.
				if (windowStatus) {
					sdkInstance
							.tracking("open_bridge_from_custom", trackid);
				} else {
					sdkInstance
							.tracking("open_bridge_from_popicon", trackid);
				}

				ApplicationInfo applicationInfo;
				applicationInfo = mContext.getPackageManager()
						.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				String rewardServerType = applicationInfo.metaData
						.getString("adPOPcorn_reward_server_type");

				// With the "point" reward type the page opens in an external viewer with
				// "&android=true" appended, and no bridge activity is used.
				if (rewardServerType != null
						&& rewardServerType.equals("point")) {
					Intent goToMarket = null;

					adUrl += "&android=true";
					goToMarket = new Intent(Intent.ACTION_VIEW, Uri
							.parse(adUrl));

					mContext.startActivity(goToMarket);
				} else {
					
					// Badge types 1, 2, 6, 7 and 9 get the native bridge built from the campaign's
					// fields; every other type gets the web bridge driven by the linked URL.
					switch (selectCampaign.getBadgeTypeNew()) {
					case 1:
					case 2:
					case 6:
					case 7:
					case 9:
						Intent ApBridgeActivity_NT = new Intent(mContext,
								ApBridgeActivity_NT.class);
						ApBridgeActivity_NT.putParcelableArrayListExtra(
								"rewardItem",
								selectCampaign.getRewardItem());
						ApBridgeActivity_NT.putExtra("campaignKey",
								selectCampaign.getCampaignKey());
						ApBridgeActivity_NT.putExtra("auth",
								selectCampaign.getAuthKey());
						ApBridgeActivity_NT.putExtra("bridgeConstructor",
								selectCampaign.getBridgeConstructor());
						ApBridgeActivity_NT.putExtra("badgeType",
								selectCampaign.getBadgeTypeNew());
						ApBridgeActivity_NT.putExtra("packageName",
								selectCampaign.getPackageName());
						ApBridgeActivity_NT.putExtra(
								"adpopcorn_statusbar_h",
								statusBarHeight);
						ApBridgeActivity_NT.putExtra("isInlineMode",
								params.getIsDisableListButton());

						ApBridgeActivity_NT.putExtra("isPopiconMode",
								true);
						ApBridgeActivity_NT.putExtra("logo", description);

						// SINGLE_TOP reuses a bridge activity already on top instead of stacking
						// another; setFlags also replaces any other flags.
						ApBridgeActivity_NT
								.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						mContext.startActivity(ApBridgeActivity_NT);
						break;

					default:
						Intent ApBridgeActivity = new Intent(mContext,
								ApBridgeActivity.class);

						// The incoming adUrl is rebuilt here, e.g. linkedUrl +
						// "&category=open_bridge_from_popicon&trackid=default".
						adUrl = selectCampaign.getLinkedUrl() + "&category="
								+ "open_bridge_from_popicon" + "&"
								+ "trackid=" + trackid;

						ApBridgeActivity.putExtra("adpopcorn_link_url", adUrl);
						ApBridgeActivity.putExtra("adpopcorn_statusbar_h",
								statusBarHeight);
						ApBridgeActivity.putExtra("adpopcorn_json_list_url",
								params.getCampaignJsonListUrl());
						ApBridgeActivity.putExtra("isPopiconMode", true);
						ApBridgeActivity.putExtra("calledByOtherActivity", true);
						ApBridgeActivity.putExtra("isInlineMode",
								params.getIsDisableListButton());
						ApBridgeActivity.putExtra("logo", description);
						ApBridgeActivity.putExtra(
								"adpopocorn_bridge_tracking_id", trackid);
						ApBridgeActivity.putParcelableArrayListExtra(
								"rewardItem",
								selectCampaign.getRewardItem());

						ApBridgeActivity.setFlags(
								Intent.FLAG_ACTIVITY_SINGLE_TOP);
						mContext.startActivity(ApBridgeActivity);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs on every path, including after a failed launch.
		if (adPOPcornEventListener != null)
			adPOPcornEventListener.OnClickedPopicon();

		// Starts a new fetch so the next campaign in rotation replaces the clicked one.
		GetPopiconImageTask bTask = new GetPopiconImageTask();
		bTask.execute();
	}

	/**
	 * show AdList
	 */

	public static void openOfferWall(Context context) {
		// Defaults to track id "default" and windowStatus false, which tracks as "open_offerwall".
		openOfferWall(context, "default", false);
	}

	public static void openOfferWall(Context context, String trackid) {
		openOfferWall(context, trackid, false);
	}

	/**
	 * Lazy single-instance lookup. When an instance is cached, it is rebound to the given context
	 * and params is refreshed. Otherwise a parameter object is filled from the manifest keys, the
	 * instance is created with a default listener wrapper, and the saved user number and market
	 * are restored. OpenUDID is also synced and the adbrix tracking flag is set. This
	 * first-creation path does not assign params, which is why openOfferWall checks it for null.
	 */
	static AdPOPcornSDKVer2 createAdPOPcornInstance(Context context) {

		if (global_sdkInstance != null) {
			global_sdkInstance.setContext(context);
			params = global_sdkInstance.getParameter();
		} else {
			try {

				AdPOPcornParameter parameter = new AdPOPcornParameter();
				ApplicationInfo applicationInfo = context
						.getPackageManager().getApplicationInfo(
								context.getPackageName(),
								PackageManager.GET_META_DATA);
				parameter.setMc((String) applicationInfo.metaData
						.get("adPOPcorn_media_key"));
				parameter.setHashKey((String) applicationInfo.metaData
						.get("adPOPcorn_hash_key"));
				parameter.setMarketPlace((String) applicationInfo.metaData
						.get("adPOPcorn_market_info"));

				// getBoolean returns false when the key is absent.
				parameter.setDisableListButton(applicationInfo.metaData
						.getBoolean("adPOPcorn_disable_list_button"));

				Boolean useDetailLog = (Boolean) applicationInfo.metaData
						.get("adPOPcorn_enable_detail_log");

				Boolean useTrackingAsPerformance = false;

				// The containsKey guard keeps the default false when the key is absent; a value
				// that is present but not boolean fails the cast.
				if (applicationInfo.metaData
						.containsKey("adPOPcorn_enable_adbrix_tracking")) {

					useTrackingAsPerformance = (Boolean) applicationInfo.metaData
							.get("adPOPcorn_enable_adbrix_tracking");
				}

				// if log option enabled, log trace is shown
				if (useDetailLog != null && useDetailLog)
					APLog.EnableDetailLog();

				// param setup, call main sdkInstance
				global_sdkInstance = new AdPOPcornSDKVer2(context, parameter);

				// A wrapper without an app listener; setAdEventListener replaces it later.
				global_sdkInstance
						.setEventListener(new ADPOPcornEventListenerWrapper(
								global_sdkInstance));

				// restore saved user number and market
				restoreUsn(context, global_sdkInstance);
				restoreMarketPlace(context, global_sdkInstance);

				// generate OpenUDID
				OpenUDID_manager.sync(context);

				if (useTrackingAsPerformance) {
					global_sdkInstance.setUseDetailAdbrixTracking(true);
				} else
					global_sdkInstance.setUseDetailAdbrixTracking(false);

				Log.d("IGAW_QA", "adbrix enable? " + useTrackingAsPerformance);

				// The inner catch handles only the named package not being installed, which sets
				// has_tstore to false; every other failure reaches the outer catch.
				PackageManager pm = context.getPackageManager();
				try {
					applicationInfo = pm.getApplicationInfo(
							"com.skt.skaf.A000Z00040",
							PackageManager.GET_META_DATA);
					parameter.setHas_tstore(true);
				}

				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					parameter.setHas_tstore(false);
				}
			} catch (Exception e) {
				// Missing meta-data or a wrong value type ends up here as a RuntimeException.
				throw new RuntimeException(e);
			}
		}

		return global_sdkInstance;

	}

	/**
	 * The context has to be an Activity: the cast and window read sit outside the try, so a
	 * ClassCastException reaches the caller. Failures inside the try are only logged, so the
	 * caller gets no error and no screen opens.
	 */
	public static void openOfferWall(Context context, String trackid, boolean windowStatus) {
		// retrieve or create adpopcorn instance for handling SDK
		// functionalities.
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

		Activity activity = (Activity) context;

		// status bar's height is required for positioning the intent view.
		Rect rectgle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int statusBarHeight = rectgle.top;

		try {

			// parameters missing
			if (params == null) {

				params = global_sdkInstance.getParameter();
			}

			// "ERROR" marks unusable parameters; the throw jumps to the catch, so no tracking or
			// activity happens.
			if (params.getBase64HttpUrl(context).equals("ERROR")) {

				throw new Exception("Parameter Error");
			}

			// In client mode without a reward listener this throws; the catch below logs it, so
			// the offer wall does not open, though the toast has already been shown.
			isClientRewardValidate(context);

			// tracking only about successful showAdList

			if (windowStatus) {
				sdkInstance.tracking("open_offerwall_from_popicon", trackid);
			} else {
				sdkInstance.tracking("open_offerwall", trackid);
			}
			
			ApplicationInfo applicationInfo;
			applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			// if activate point reward
			String rewardServerType = applicationInfo.metaData
					.getString("adPOPcorn_reward_server_type");
			if (rewardServerType != null && rewardServerType.equals("point")) {

				// The return value is discarded; the call runs before the ad list URL is read.
				params.getBase64HttpUrl(context);
				String browserUrl = params.getAdListUrl();
				browserUrl += "&android=true";
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,
						Uri.parse(browserUrl));
				context.startActivity(goToMarket);

			} else {
	
				// Every reward type except "point" gets the native offer wall, with the status bar
				// height and the campaign list URL.
				Intent ApOfferwall = new Intent(context, ApOfferWallActivity_NT.class);

				ApOfferwall.putExtra("adpopcorn_statusbar_h", statusBarHeight);
				ApOfferwall.putExtra("adpopcorn_json_list_url", params.getCampaignJsonListUrl());

				context.startActivity(ApOfferwall);
			}

			// tracking notification, popicon message
			sdkInstance.popiconImpression();
		} catch (Exception e) {

			// Errors are only logged, and the caller is not notified.
			logger.logging("[ADPOPCORN]", "ShowAdList Error : " + e, 0);

		}

	}

	/**
	 * Enforced only when the reward type is "client": a reward callback listener has to be
	 * registered through setClientRewardListener first. Otherwise it logs, shows a toast and
	 * throws RuntimeException. Failing to find the app's own package info propagates as a checked
	 * exception.
	 */
	private static void isClientRewardValidate(Context context) throws PackageManager.NameNotFoundException {
		ApplicationInfo applicationInfo = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);

		boolean clientReward = false;

		String rewardServerType = applicationInfo.metaData
				.getString("adPOPcorn_reward_server_type");
		if (rewardServerType != null && rewardServerType.equals("client")) {
			clientReward = true;
		}

		if (clientReward){
			AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

			if (! sdkInstance.isSetRewardItemCallbackListner()){
				StackTraceElement[] ste = new Throwable().getStackTrace();
				logger.logging("Environment setting fail", ste, "you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", 0);
				APLog.ToastLog("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", context);
				throw new RuntimeException("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'");
			}
		}
	}
	

	private static void openOfferWall_GU(Context context) {
		// Uses the track id "default".
		openOfferWall_GU(context, "default");

	}

	/**
	 * Goes through the instance's showAdList instead of starting an activity here, and wraps any
	 * failure, including a failed validation, as a RuntimeException.
	 */
	private static void openOfferWall_GU(Context context, String trackid) {
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
		try {
			isClientRewardValidate(context);

			sdkInstance.tracking("open_offerwall", trackid);
			sdkInstance.showAdList(false, trackid);
			logger.logging("[ADPOPCORN]", "openOfferwall", 2);			

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * show popicon
	 */
	public static void showPopicon(Context context) {
		// Requests a popicon without a view, so the image reaches the listener's Onpopicon_info,
		// with the track id "default_custom_api".
		showPopicon(context, "default_custom_api");
	}

	public static void showPopicon(Context context, ImageView imgView){
		// Uses the track id "default".
		showPopicon(context, imgView, "default");
	}

	/**
	 * show popicon
	 */
	public static void showPopicon(Context context, ImageView imgView, String trackId) {
		// Ignored while a request is pending. The previous view is hidden before the new one
		// replaces it. If a list download is already running, its later 101 message starts the
		// image fetch, because the flag is now set. params has to be non-null, as set by
		// initAdPOPcorn.
		if(!isShowPopiconCalled){
			isShowPopiconCalled = true;
			hidePopicon(mContext);
			AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
			try {
				isClientRewardValidate(context);
				
				// tracking code, show_popicon means 'popicon is shown'
				sdkInstance.tracking("show_popicon", trackId);
				
				// A null imgView throws on setTag, and the catch rethrows it as RuntimeException.
				popiconImageView = imgView;
				popiconImageView.setTag(trackId);
				trackingId = trackId;
	
				// if campaign list is not downloading, try to download json data
				// again.
				if (params.isCampaignListDownloading() == false) {
					ApGetCampaignListTask task = new ApGetCampaignListTask(params.getCampaignJsonListUrl(), true, context, mHandler);
					task.execute();
				}
	
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Does not clear popiconImageView, so a view registered earlier still receives the image; the
	 * listener path is used only while that field is null.
	 */
	public static void showPopicon(Context context, String trackId){
		if(!isShowPopiconCalled){
			isShowPopiconCalled = true;
			
			AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
			try {
				isClientRewardValidate(context);
				
				// tracking code, show_popicon means 'popicon is shown'
				sdkInstance.tracking("show_popicon", trackId);
				
				trackingId = trackId;
	
				// if campaign list is not downloading, try to download json data
				// again.
				if (params.isCampaignListDownloading() == false) {
					ApGetCampaignListTask task = new ApGetCampaignListTask(params.getCampaignJsonListUrl(), true, context, mHandler);
					task.execute();
				}
	
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void showPopicon_GU(Context context, ImageView imgView) {
		showPopicon_GU(context, imgView, "default");
	}

	/**
	 * Hands the view to the SDK instance, which then shows the popicon itself through
	 * beginAdpopcorn.
	 */
	private static void showPopicon_GU(Context context, ImageView imgView, String trackingId) {
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
		try {
			isClientRewardValidate(context);

			sdkInstance.setPopiconImageView(imgView, trackingId);

			sdkInstance.tracking("show_popicon", trackingId);
			sdkInstance.beginAdpopcorn(trackingId);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String getCampaignListAPIUrl(Context context) {
		// Each lookup also rebinds the shared instance to this context.
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

		return sdkInstance.getCampaignListJsonUrl();
	}

	public static String getFormattedCampaignListAPIUrl(Context context) {
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

		return sdkInstance.getCampaignListFormattedJsonUrl();
	}

	public static void setSensorLandscapeEnable(Context context, boolean enable) {

		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

		sdkInstance.setSensorLandscapeEnable(enable);
	}

	public static String getAdPOPcornIdentifier(Context context) {
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
		String identifier = sdkInstance.getAdpopcornIdentifier();
		return identifier;
	}

	/**
	 * Mode 0 is MODE_PRIVATE. The marker value means nothing was stored, either never set or reset
	 * by onDestroy, and the instance keeps its current user number.
	 */
	private static void restoreUsn(Context context, AdPOPcornSDKVer2 instance) {

		SharedPreferences preferences = context.getSharedPreferences(
				"adpopcorn_parameter", 0);

		String usn = preferences.getString("adpopcorn_sdk_usn",
				"__UNDEFINED__USN__");

		if (!usn.equals("__UNDEFINED__USN__"))
			instance.setUsn(usn);
	}

	/**
	 * Saves before applying, so the value survives a restart. Every call also records a popicon
	 * impression and a "launch"/"login" event.
	 */
	public static void setUsn(Context context, String usn) {
		
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
		SharedPreferences preferences = context.getSharedPreferences(
				"adpopcorn_parameter", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("adpopcorn_sdk_usn", usn);
		editor.commit();

		sdkInstance.setUsn(usn);
		sdkInstance.popiconImpression();
		sdkInstance.tracking("launch", "login");
	}

	/**
	 * restoreMarketPlace reapplies this saved value whenever the instance is first built.
	 */
	public static void setMarketPlace(Context context, String market) {
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
		SharedPreferences preferences = context.getSharedPreferences(
				"adpopcorn_parameter", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("adpopcorn_sdk_market", market);
		editor.commit();
		sdkInstance.setMarket(market);
	}

	/**
	 * Mirrors restoreUsn, with "__UNDEFINED__MARKET__" as the not-stored marker.
	 */
	private static void restoreMarketPlace(Context context,
			AdPOPcornSDKVer2 instance) {

		SharedPreferences preferences = context.getSharedPreferences(
				"adpopcorn_parameter", 0);

		String market = preferences.getString("adpopcorn_sdk_market",
				"__UNDEFINED__MARKET__");

		if (!market.equals("__UNDEFINED__MARKET__"))
			instance.setMarket(market);
	}

	public static void useNotificationMessage(Context context,
			boolean UseMessage) {
		// Forwards the flag to the shared instance.
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

		sdkInstance.setUseNotificationMessage(UseMessage);
	}

	public static void useBridgeDialogPage(Context context,
			boolean UseBridgeDialogPage) {
		// Forwards the flag to the shared instance.
		AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

		sdkInstance.setBridgeDialogPage(UseBridgeDialogPage);
	}

	public static AdPOPcornSDKVer2 getAdPOPcornSDKVer2(Context context) {
		return createAdPOPcornInstance(context);
	}

	/**
	 * The same wrapper is kept here for the popicon callbacks and given to the instance, replacing
	 * the default wrapper without an app listener.
	 */
	public static void setAdEventListener(Context context,
			IAdPOPcornEventListener l) {
		try {
			AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);
			adPOPcornEventListener = new ADPOPcornEventListenerWrapper(
					sdkInstance, l);

			sdkInstance.setEventListener(adPOPcornEventListener);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * In client mode a null listener is rejected with a log, a toast and an exception. A valid
	 * listener activates client reward, is registered, and triggers a reward fetch. In any other
	 * mode the listener is ignored. Every failure, including the rejection, is rethrown as
	 * RuntimeException.
	 */
	public static void setClientRewardListener(Context context,
			IAdPOPcornRewardItemCallbackListener l) {
		try {
			AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(context);

			ApplicationInfo applicationInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			boolean clientReward = false;

			String rewardServerType = applicationInfo.metaData
					.getString("adPOPcorn_reward_server_type");
			if (rewardServerType != null
					&& rewardServerType.equals("client")) {
				clientReward = true;
			}

			if (clientReward) {

				if (l == null){
					StackTraceElement[] ste = new Throwable().getStackTrace();
					logger.logging("Environment setting fail", ste, "you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", 0);
					APLog.ToastLog("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'", context);
					throw new RuntimeException("you should set IAdPOPcornRewardItemCallbackListener. Because 'adPOPcorn_reward_server_type' property is set 'client' in your 'AndroidManifest.xml'");
				}

				sdkInstance.activeClientReward(true);
				sdkInstance.setRewardItemCallbackListener(l);
				sdkInstance.tryToGetRewardItem();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Orientations other than landscape or portrait leave isLandscapeMode unchanged, false by
	 * default. The value is read only here, so later rotations are not reflected.
	 */
	private static void setConfiguration() {
		int configOrientation = mContext.getResources().getConfiguration().orientation;

		switch (configOrientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			isLandscapeMode = true;
			break;

		case Configuration.ORIENTATION_PORTRAIT:
			isLandscapeMode = false;
			break;

		default:
			break;
		}
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that initializes this class, so that
	 * thread needs a looper; the main thread has one.
	 */
	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// campaign list loaded
			case 101:
				
				// The flag is cleared after the task starts, so a later showPopicon can trigger a
				// new fetch.
				if(isShowPopiconCalled){
					GetPopiconImageTask gpift = new GetPopiconImageTask();
					gpift.execute();
					
					isShowPopiconCalled = false;
				}

				break;			
				
			// Download failure: the pending request is ended and the listener gets "network
			// error".
			case 103:
				if(isShowPopiconCalled){
					isShowPopiconCalled = false;
					
					if(adPOPcornEventListener != null){
						adPOPcornEventListener.OnRequestedGetPopicon(new APGetPopiconResult(false, "network error", 0));
					}
				}

				break;
				
			case 102:
				// Same reset as 103, with the message "fail to get campaign".
				if(isShowPopiconCalled){
					isShowPopiconCalled = false;
					
					if(adPOPcornEventListener != null){
						adPOPcornEventListener.OnRequestedGetPopicon(new APGetPopiconResult(false, "fail to get campaign", 0));
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Chooses the next eligible campaign and downloads its popicon image on a background thread.
	 * The result goes to the listener and to popiconImageView on the UI thread, or only to the
	 * listener when cancelled.
	 */
	static class GetPopiconImageTask extends AsyncTask<String, Void, Void> {
		private Bitmap bmImg;
		private String failMessage = "";
		private APGetPopiconResult getPopiconresult;
		
		protected void onPreExecute() {
			super.onPreExecute();
		};

		@Override
		protected Void doInBackground(String... params) {
			
			try {
				
				
				boolean isAvailable = false;
				List<ApListJsonArrayModel> tempArr = new ArrayList<ApListJsonArrayModel>();
				// A snapshot copy for the loop; a null list makes addAll throw, and the outer
				// catch turns that into an "Exception : GetPopiconImageTask" result.
				tempArr.addAll(global_sdkInstance.getCampaignListArray());
				selectCampaign = null;
				
				if(tempArr == null){
					failMessage = "campaignList is null";
					isAvailable = false;
				}else if(tempArr.size() > 0){
					// Round-robin over the list, trying at most size campaigns. Example: size 3
					// and index 4 try campaign 1; if it is complete or has display type 2, the
					// index moves to 5 and campaign 2 is tried. The chosen campaign also advances
					// the index, so the next fetch starts after it.
					for(int i = 0; i < tempArr.size(); i++){
						Log.d(TAG, "GetPopiconImageTask doInBackground popicon index = " + global_sdkInstance.getPopiconIndex() + ", popiconindex % campaignsize = " + (global_sdkInstance.getPopiconIndex() % tempArr.size()));
						selectCampaign = tempArr.get(global_sdkInstance.getPopiconIndex() % tempArr.size());
						
						if(!selectCampaign.getIsComplete() && selectCampaign.getDisplayType() != 2){
							
							global_sdkInstance.increasePopiconIndex();
							isAvailable = true;
							break;
						}
						global_sdkInstance.increasePopiconIndex();
					}
				}else{
					failMessage = "campaignList size is zero";
					isAvailable = false;
				}
				if(!isAvailable){
					Log.d(TAG, "There is no available campaign.");
					getPopiconresult = new APGetPopiconResult(false, failMessage, 0);
					// After cancel, AsyncTask runs onCancelled instead of onPostExecute, so in
					// this case only the listener sees getPopiconresult, not popiconImageView.
					cancel(false);
				}else{
					if(selectCampaign != null){
						Log.d(TAG, "GetPopiconImageTask doInBackground campaign name = " + selectCampaign.getCampaignName());
						Log.d(TAG, "GetPopiconImageTask doInBackground campaign url = " + selectCampaign.getPopiconImageUrl());
						URL url = null;

						try {
							// A malformed URL leaves url null; openConnection then throws, the
							// catch at 905 absorbs it, and bmImg stays null.
							url = new URL(selectCampaign.getPopiconImageUrl());
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}

						try {
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							// Three-second connect and read timeouts bound the background work.
							conn.setConnectTimeout(3000);
							conn.setReadTimeout(3000);
							conn.setDoInput(true);
							conn.connect();

							InputStream is = conn.getInputStream();
							// The finally closes the stream and disconnects even if decoding
							// throws.
							try {
								bmImg = BitmapFactory.decodeStream(is);
							} finally {
								is.close();
								conn.disconnect();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Success is reported even when the image download failed; onPostExecute
						// then hides the view because bmImg is null.
						getPopiconresult = new APGetPopiconResult(true, "", 0);						
					}else{
						getPopiconresult = new APGetPopiconResult(false, "selectCampaign is null", 0);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				getPopiconresult = new APGetPopiconResult(false, "Exception : GetPopiconImageTask", 0);
			}
		
			
			return null;
		}

		@Override
		protected void onCancelled() {
			if(adPOPcornEventListener != null)
				adPOPcornEventListener.OnRequestedGetPopicon(getPopiconresult);
		}

		/**
		 * The listener always hears the result first. Without a registered view, the link and
		 * bitmap go to Onpopicon_info. With one, the view shows the bitmap and becomes clickable.
		 */
		protected void onPostExecute(Void result) {
			
			Log.d(TAG, "GetPopiconImageTask onPostExecute");
			
			if(adPOPcornEventListener != null)
				adPOPcornEventListener.OnRequestedGetPopicon(getPopiconresult);
			if (popiconImageView == null) {				
				if (adPOPcornEventListener != null) {
					adPOPcornEventListener.Onpopicon_info(
							selectCampaign.getLinkedUrl(), bmImg);
				}
			} else {
				if (bmImg != null) {
					popiconImageView.setImageBitmap(bmImg);
					popiconImageView.setVisibility(View.VISIBLE);
					popiconImageView.setClickable(true);
				} else {
					// INVISIBLE keeps the view's layout space, unlike the GONE used by
					// hidePopicon.
					popiconImageView.setVisibility(View.INVISIBLE);
					popiconImageView.setClickable(false);
				}
				popiconImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						
						 // The click opens the bridge for the campaign shown, with the stored
						 // track id; that call also starts a new fetch, so the view reappears once
						 // the next image loads.
						 showADPageForNativieBridge(selectCampaign.getLinkedUrl(), null, trackingId, false);
						 hidePopicon(mContext);
					}
				});
			}
		}
	}
	
	/**
	 * Picks a random campaign in the constructor, downloads its full-screen banner for the current
	 * orientation, and starts ApFullScreenActivity with it. The index (int)(Math.random() *
	 * length) lies between 0 and length-1: length 5 with 0.73 gives 3. An empty list throws on
	 * get; a null list leaves selectCampaign unchanged.
	 */
	static class GetFullImageTask extends AsyncTask<String, Void, Bitmap> {
		private Bitmap bmImg;
		
		public GetFullImageTask(){
			List<ApListJsonArrayModel> tempArr = global_sdkInstance.getCampaignListArray();
			if(tempArr!= null){
				int length = tempArr.size();
				selectCampaign = tempArr.get((int)(Math.random() * length));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		};

		@Override
		protected Bitmap doInBackground(String... params) {
			Log.d(TAG, "GetFullImageTask doInBackground");
			String bridgeConstructorData = selectCampaign.getBridgeConstructor();
			
			// This check guarantees the reselect loop below can end: without at least one campaign
			// with data, it would repeat forever.
			boolean hasBridgeData = false;
			List<ApListJsonArrayModel> campaigns = global_sdkInstance.getCampaignListArray();
			for (ApListJsonArrayModel campaign : campaigns) {
				String data = campaign.getBridgeConstructor();
				if (data != null && !data.equalsIgnoreCase("null")) {
					hasBridgeData = true;
					break;
				}
			}
			if (!hasBridgeData) {
				return null;
			}
			
			// reselect a campaign while it has no bridge constructor data
			while(bridgeConstructorData == null || bridgeConstructorData.equalsIgnoreCase("null")){
				List<ApListJsonArrayModel> tempArr = global_sdkInstance.getCampaignListArray();
				int length = tempArr.size();
				selectCampaign = tempArr.get((int)(Math.random() * length));
				bridgeConstructorData = selectCampaign.getBridgeConstructor();
			}
			
			URL url = null;

			try {
				
				
				// Expects {"BannerImage": {"Landscape": url, "Portrait": url}}; a missing key
				// throws, and the task returns null.
				JSONObject tempBridgeConstructor = new JSONObject(bridgeConstructorData);
				JSONObject bridgeConstructor = tempBridgeConstructor.getJSONObject("BannerImage");
				
				String bannerURL = null;
				// The orientation is the one recorded by setConfiguration at init time.
				if(isLandscapeMode){
					bannerURL = bridgeConstructor.getString("Landscape");
				}else{
					bannerURL = bridgeConstructor.getString("Portrait");
				}
				
				Log.d(TAG, "GetFullImageTask >> bannerURL : " + bannerURL);

				// An empty URL also yields null, so no full-screen page opens.
				if(bannerURL != null && bannerURL.length() > 0){
					url = new URL(bannerURL);					
				}else{
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			try {
				HttpURLConnection conn;
				conn = (HttpURLConnection) url.openConnection();
				
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(3000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				try {
					bmImg = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
					conn.disconnect();
				}

				// Only IOException is caught here; a failed download returns null.
				return bmImg;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Log.d(TAG, "GetFullImageTask onPostExecute");
			
				// The bitmap is stored on the instance before the activity starts. The status bar
				// height is passed as 0, and the campaign fields come from selectCampaign.
				if (result != null) {

					AdPOPcornSDKVer2 sdkInstance = createAdPOPcornInstance(mContext);
					
					sdkInstance.setFullCampaignImage(result);
					
					Intent apFullScreenActivity = new Intent(mContext, ApFullScreenActivity.class);
					apFullScreenActivity.putExtra("adpopcorn_statusbar_h", 0);
					apFullScreenActivity.putExtra("campaignKey", selectCampaign.getCampaignKey());
					apFullScreenActivity.putExtra("auth", selectCampaign.getAuthKey());
					apFullScreenActivity.putExtra("bannerURL", selectCampaign.getBannerImageURL());
					apFullScreenActivity.putExtra("bridgeConstructor",selectCampaign.getBridgeConstructor());
					apFullScreenActivity.putExtra("page_description", selectCampaign.getEventPageDescription());
					apFullScreenActivity.putExtra("redirectURL", selectCampaign.getRedirectURL());
					apFullScreenActivity.putExtra("badgeType", selectCampaign.getBadgeTypeNew());
					
					mContext.startActivity(apFullScreenActivity);
					
				}
		}
	}
	
	private static void showFullScreenAD(Context context){
		// Sets the flag and requests the campaign list unless a download is already running;
		// params has to be non-null.
		isFullScreenClicked = true;
		if (params.isCampaignListDownloading() == false) {
			ApGetCampaignListTask task = new ApGetCampaignListTask(params.getCampaignJsonListUrl(), true, context, mHandler);
			task.execute();
		}
	}

}
