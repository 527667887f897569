/*
 * Runs the ad SDK's real entry points under Robolectric against a local game server that each test
 * starts and stops. The tests cover start-up and tracking, the offer wall opened from a plain
 * activity playing the point shop, the bridge page, client rewards and popicons. Network work runs
 * on background threads and answers are posted to the main looper, so tests wait with waitFor,
 * which keeps draining that looper until a condition holds. openOfferWallFromShop builds the offer
 * wall from the intent the launcher started, because Robolectric only records started activities.
 */
package com.igaworks.adpopcorn.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.garmenia.wansa3_tw.assets.MarketConfig;
import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;

/** The ad SDK as the game uses it: start-up, the offer wall from the point shop, the bridge page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdSdkTest {
	private GameServer server;
	/**
	 * Shared by the tests that register the stock listener; tests that need extra behaviour
	 * subclass Listener instead.
	 */
	private final Listener listener = new Listener();

	/** The point shop's two SDK listeners, recording what they are told. */
	static class Listener implements IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener {
		/**
		 * Each callback appends a short tag, and reward callbacks add their flag, count or key, so
		 * tests can wait for a tag such as "rewards true 0".
		 */
		final List<String> events = new ArrayList<String>();

		public void OnClickedPopicon() { events.add("popicon"); }
		public void OnClosedAdPage() { events.add("closedAdPage"); }
		public void OnClosedOfferWallPage() { events.add("closedOfferWall"); }
		public void OnCompletedEvent() { events.add("completed"); }
		public void OnRequestedGetPopicon(IRequestGetPopiconResult r) { }
		public void Onpopicon_info(String s, Bitmap b) { }
		public void onGetRewardInfo(boolean ok, String key, IAdPOPcornRewardItem[] items) {
			events.add("rewards " + ok + " " + items.length);
		}
		public void onDidGiveRewardItemResult(boolean ok, String msg, int status, String key) {
			events.add("given " + ok + " " + key);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, stopped in tearDown so nothing carries over to the next
		// test.
		server = new GameServer().start();
		server.pointAppConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 750 rounds of 20 ms, about 15 seconds; each round runs the tasks queued on the
		// main looper, where the SDK posts its results, before checking again.
		for (int i = 0; i < 750 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The condition is checked once more after the loop, so a timeout fails with "timed out"
		// instead of returning silently.
		assertTrue("timed out", done.call());
	}

	/**
	 * Depth-first search of the view tree that returns the first view of the given type, the root
	 * included, or null when none matches.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null)
					return t;
			}
		return null;
	}

	/** As MainActivity starts the SDK, with no server listening: start-up ends, the launch waits queued. */
	@Test
	public void startUpCompletesWithoutServer() throws Exception {
		// Binding port 0 picks a free local port, and closing it at once leaves an address where
		// nothing listens. That address serves as both the SDK host and the tracker domain.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		String dead = "http://127.0.0.1:" + s.getLocalPort();
		s.close();
		AdPOPcornSDK.liveHost = dead;
		ADBrixTracer.domain = dead + "/v1/";
		final Context app = RuntimeEnvironment.getApplication();

		AdPOPcornLauncher.initAdPOPcorn(app);
		AdPOPcornLauncher.setMarketPlace(app, MarketConfig.getMarketName());
		// Start-up counts as finished once the campaign list download stops, even though the
		// download failed.
		waitFor(() -> !AdPOPcornLauncher.getAdPOPcornSDKVer2(app).getParameter().isCampaignListDownloading());

		// MarketConfig's market name comes out as "google", both in the SDK's stored preferences
		// and in the campaign list URL.
		assertEquals("google", app.getSharedPreferences("adpopcorn_parameter", 0).getString("adpopcorn_sdk_market", null));
		assertTrue(AdPOPcornLauncher.getAdPOPcornSDKVer2(app).getParameter().getCampaignJsonListUrl().contains("market=google"));
		// The queued tracking records are the keys of the activityForTracking preferences; with no
		// tracker reachable, the session start stays among them.
		String queued = app.getSharedPreferences("activityForTracking", 0).getAll().keySet().toString();
		assertTrue(queued, queued.contains("\"group\":\"session\",\"activity\":\"start\""));
	}

	private ActivityController<ApOfferWallActivity_NT> openOfferWallFromShop() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AdPOPcornLauncher.initAdPOPcorn(app);
		// With the dialog bridge off, a campaign tap starts the bridge as its own activity, which
		// the later tests read from the started intents.
		AdPOPcornLauncher.useBridgeDialogPage(app, false);
		// A bare activity plays the point shop: the launcher needs an activity to start from and
		// to hold the listeners.
		Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
		AdPOPcornLauncher.setAdEventListener(shop, listener);
		AdPOPcornLauncher.setClientRewardListener(shop, listener);
		AdPOPcornLauncher.openOfferWall(shop);

		// Robolectric records the started intent without running it, so the offer wall is built
		// from that intent below.
		Intent started = shadowOf(shop).getNextStartedActivity();
		assertNotNull("offer wall not started", started);
		assertEquals(ApOfferWallActivity_NT.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ApOfferWallActivity_NT.class, started).setup();
	}

	/** The point shop opens the offer wall: it lists the server's campaigns and, closed, tells the listener. */
	@Test
	public void offerWallListsCampaignsAndCloses() throws Exception {
		server.ads.addCampaign("방문 캠페인", 1, 30);
		server.ads.addCampaign("가입 캠페인", 2, 50);
		ActivityController<ApOfferWallActivity_NT> wall = openOfferWallFromShop();
		final ApOfferWallActivity_NT a = wall.get();
		// Two things must arrive before the list is inspected: the two loaded campaigns and the
		// reward query's answer with zero items.
		waitFor(() -> a.mADListViewAdapter_Dialog.getCount() == 2 && listener.events.contains("rewards true 0"));

		ListView list = find(a.getWindow().getDecorView(), ListView.class);
		// The list view's adapter reports one row more than the two campaigns held by the SDK's
		// own adapter.
		assertEquals(3, list.getAdapter().getCount());
		// The close button is the top bar's last child.
		Button close = (Button) a.topBarLayout.getChildAt(a.topBarLayout.getChildCount() - 1);
		close.performClick();
		assertTrue(a.isFinishing());
		// The closed-wall callback is checked only after the activity is destroyed, so the
		// lifecycle is driven to its end first.
		wall.pause().stop().destroy();
		assertTrue(listener.events.toString(), listener.events.contains("closedOfferWall"));
	}

	/** Tapping a campaign opens its native bridge page, which asks the server and offers the join button. */
	@Test
	public void campaignClickReachesBridgePage() throws Exception {
		server.ads.addCampaign("방문 캠페인", 1, 30);
		final ApOfferWallActivity_NT a = openOfferWallFromShop().get();
		waitFor(() -> a.mADListViewAdapter_Dialog.getCount() == 1);

		ListView list = find(a.getWindow().getDecorView(), ListView.class);
		// Tapping row 0 starts the bridge activity for the first campaign, which the server keyed
		// ck1.
		list.performItemClick(null, 0, 0);
		Intent bridge = shadowOf(a).getNextStartedActivity();
		assertEquals(ApBridgeActivity_NT.class.getName(), bridge.getComponent().getClassName());
		assertEquals("ck1", bridge.getStringExtra("campaignKey"));

		final ApBridgeActivity_NT page = Robolectric.buildActivity(ApBridgeActivity_NT.class, bridge).setup().get();
		// The bridge page is ready once the server has returned its ptid and the join button has
		// been made clickable.
		waitFor(() -> page.ptid != null && page.campaignButton.isClickable());
		assertEquals("pt-auth1", page.ptid);
		assertEquals(0, page.userStatus);

		// joining opens the campaign's page in the browser, and the server has the user joined
		page.campaignButton.performClick();
		waitFor(() -> page.isJoined);
		// Once joined, the page opens the server's redirect path for this ptid in a view intent,
		// and the server records the campaign's status as 50.
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(server.url() + "/AdPOPcorn/2/redirect/pt-auth1", browser.getDataString());
		assertEquals(50, server.ads.campaigns.get(0).status);
	}

	/** With points on, a web campaign (badge type 3) still opens its bridge page. */
	@Test
	public void pointEnabledWebCampaignOpensItsBridgePage() throws Exception {
		server.ads.addCampaign("웹 캠페인", 3, 30);
		final ApOfferWallActivity_NT a = openOfferWallFromShop().get();
		waitFor(() -> a.mADListViewAdapter_Dialog.getCount() == 1);
		// Points are switched on only after the list has loaded, just before the tap.
		a.jsonParser.setIsPointEnable(true);
		find(a.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		Intent bridge = shadowOf(a).getNextStartedActivity();
		assertNotNull("nothing opened", bridge);
		// For badge type 3 the tap starts ApBridgeActivity, not the ApBridgeActivity_NT that a
		// plain campaign opens.
		assertEquals(ApBridgeActivity.class.getName(), bridge.getComponent().getClassName());
	}

	/** Rewards won on the server reach the point shop's listener; given, they are gone from the server. */
	@Test
	public void clientRewardsReachListenerOnce() throws Exception {
		// The campaign is added and won at once, so the server holds one reward for it before the
		// SDK starts.
		server.ads.win(server.ads.addCampaign("설치 캠페인", 7, 40));
		final List<IAdPOPcornRewardItem> got = new ArrayList<IAdPOPcornRewardItem>();
		Listener shop = new Listener() {
			public void onGetRewardInfo(boolean ok, String key, IAdPOPcornRewardItem[] items) {
				super.onGetRewardInfo(ok, key, items);
				for (IAdPOPcornRewardItem item : items)
					got.add(item);
			}
		};
		Context app = RuntimeEnvironment.getApplication();
		AdPOPcornLauncher.initAdPOPcorn(app);
		// The reward listener is set on the application context, with no activity open.
		AdPOPcornLauncher.setClientRewardListener(app, shop);
		waitFor(() -> got.size() == 1);
		assertEquals(40, got.get(0).getRewardQuantity());
		assertEquals("설치 캠페인", got.get(0).getCampaignTitle());

		// Reporting the reward as given is answered with key r1; asking again afterwards returns
		// zero items, so the reward is delivered only once.
		got.get(0).didGiveRewardItem();
		waitFor(() -> shop.events.contains("given true r1"));
		AdPOPcornLauncher.setClientRewardListener(app, shop);
		waitFor(() -> shop.events.contains("rewards true 0"));
	}
	/** With client rewards (the manifest's setting) the offer wall stays shut until a reward listener is set. */
	@Test
	public void offerWallNeedsRewardListener() throws Exception {
		AdPOPcornLauncher.initAdPOPcorn(RuntimeEnvironment.getApplication());
		Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
		AdPOPcornLauncher.setAdEventListener(shop, listener);
		AdPOPcornLauncher.openOfferWall(shop);
		// Only the event listener was set, so no offer-wall intent is started.
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	/** A list the server does not give ends in one alert; closing it closes the offer wall. */
	@Test
	public void listFailureShowsAlertAndCloses() throws Exception {
		// The server is put in its failing mode before the wall opens, so the campaign list
		// request fails.
		server.failing = true;
		ActivityController<ApOfferWallActivity_NT> wall = openOfferWallFromShop();
		final ApOfferWallActivity_NT a = wall.get();
		// the loading dialog is an AlertDialog too: wait for the one that replaces it
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(a.loadingProgDialog.isShowing());
		// The alert shows the parser's network-connection message, and the loading dialog is
		// already hidden by then.
		assertEquals(a.jsonParser.error_network_connection, shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Draining the main looper lets the button's dismiss handling run and finish the activity
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
	/** Each start-up asks the tracker for the referral and sends the events queued since the last one. */
	@Test
	public void startUpSendsQueuedTracking() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		AdPOPcornLauncher.initAdPOPcorn(app);
		// Waiting for the referral key to leave "unknown" makes sure the first start-up has
		// reached the tracker before the second one runs.
		waitFor(() -> !ATRequestParameter.getATRequestParameter(app).getReferralKey().equals("unknown"));
		AdPOPcornLauncher.initAdPOPcorn(app);
		waitFor(() -> server.ads.trackerCalls.toString().contains("/v1/tracking j="));
		// These extra rounds let the tracker's answer be handled and the sent records be removed,
		// so the queue size below is settled.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(1, app.getSharedPreferences("activityForTracking", 0).getAll().size());
	}

	/** An event name with a quote is escaped in the queued record, so the queue still reaches the tracker. */
	@Test
	public void quotedEventNameReachesTheTracker() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		AdPOPcornLauncher.initAdPOPcorn(app);
		waitFor(() -> !ATRequestParameter.getATRequestParameter(app).getReferralKey().equals("unknown"));
		// The custom event is queued between the two start-ups, so it is part of the batch the
		// second one sends; the wait for the tracker call is the only assertion.
		ADBrixManager.custom("shop", "say \"hi\"");
		AdPOPcornLauncher.initAdPOPcorn(app);
		waitFor(() -> server.ads.trackerCalls.toString().contains("/v1/tracking j="));
	}

	/** A CPE completion that arrives with no schedule loaded still records every conversion key. */
	@Test
	public void completionWithoutScheduleRecordsEveryKey() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// scheduleList is static; setting it to null puts the tracker in the no-schedule state
		// before the callback runs.
		ADBrixTracer.scheduleList = null;
		// The reply lists two conversions, c1 and c2, both with result code 1, and the cache must
		// then hold both.
		new ADBrixTracer("u", "k", "1", false, false, app).callbackCompleteCPE("{\"Result\":true,\"Data\":{\"conversion_result\":["
				+ "{\"conversion_key\":\"c1\",\"result_code\":1},{\"conversion_key\":\"c2\",\"result_code\":1}]}}");
		List<String> cache = ATRequestParameter.getATRequestParameter(app).getConversionCache();
		assertTrue(cache.toString(), cache.contains("c1") && cache.contains("c2"));
	}

	/** An installed campaign whose report can't be signed closes the spinner with the failure popup. */
	@Test
	public void unsignableInstallReportShowsTheFailurePopup() throws Exception {
		server.ads.addCampaign("설치 캠페인", 7, 40);
		final ApOfferWallActivity_NT a = openOfferWallFromShop().get();
		waitFor(() -> a.mADListViewAdapter_Dialog.getCount() == 1);
		// A package that reports as installed but whose PackageInfo has no signatures set.
		PackageInfo target = new PackageInfo();
		target.packageName = "com.example.target";
		target.applicationInfo = new ApplicationInfo();
		target.applicationInfo.packageName = "com.example.target";
		shadowOf(a.getPackageManager()).installPackage(target);
		// These fields are set by hand to what the task reads: the installed package, badge type
		// 7, status 50, a ptid and no campaign key.
		a.packageName = "com.example.target";
		a.badgeType = 7;
		a.userStatus = 50;
		a.ptid = "pt";
		a.campaignKey = null;
		new ApOfferWallActivity_NT$CheckPackageNameTask(a, a, 10).execute();
		// The task is done once its flag is cleared and the spinner is hidden; the latest alert
		// then carries the parser's default error text.
		waitFor(() -> !a.doingCheckPackageNameTask && !a.loadingProgDialog.isShowing());
		assertEquals(a.jsonParser.error_default, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** A popicon asked for with no campaign to show still answers the listener. */
	@Test
	public void popiconWithNoCampaignAnswersTheListener() throws Exception {
		final List<String> got = new ArrayList<String>();
		Listener shop = new Listener() {
			public void OnRequestedGetPopicon(IRequestGetPopiconResult r) {
				got.add(r.isSuccess() + " " + r.getMessage());
			}
		};
		final Context app = RuntimeEnvironment.getApplication();
		AdPOPcornLauncher.initAdPOPcorn(app);
		// The server has no campaigns, so once the list download ends the SDK holds an empty list
		// when the popicon is requested.
		waitFor(() -> !AdPOPcornLauncher.getAdPOPcornSDKVer2(app).getParameter().isCampaignListDownloading());
		AdPOPcornLauncher.setAdEventListener(app, shop);
		AdPOPcornLauncher.setClientRewardListener(app, shop);
		AdPOPcornLauncher.showPopicon(app, "t");
		waitFor(() -> !got.isEmpty());
		// The listener is answered with success false and the SDK's message for an empty campaign
		// list.
		assertEquals("false campaignList size is zero", got.get(0));
	}
}
