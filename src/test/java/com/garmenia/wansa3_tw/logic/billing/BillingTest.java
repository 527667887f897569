/*
 * Drives the item shop's cash purchases through BillingManager under Robolectric, against a local
 * GameServer that records the purchases the game reports. setUp starts the server and points the
 * app config at it, initialises preferences and replaces Gdx.app so posted work runs at once. It
 * then installs a GameHost proxy whose getActivity returns a plain activity, and clears
 * BillingManager's singleton so each test builds a fresh one. IabHelper.paid selects the paid or
 * unpaid outcome the tests check, and tearDown resets it. gdxRunsPosted and loggedPurchase are
 * public static because the point shop test reuses them.
 */
package com.garmenia.wansa3_tw.logic.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.garmenia.wansa3_tw.a.progress.DressLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieDataLogic;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.logic.billing.errors.IabHelper;
import com.garmenia.wansa3_tw.main.GameHost;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.shopdata.PhotoBookLogic;

import standin.GameServer;

/** Cash purchases through the billing stand-in, and the item effects that every purchase path applies. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private GameServer server;
	private Activity game;

	/** Runs what the game posts to its render thread at once, as libGDX would on the next frame. */
	public static void gdxRunsPosted() {
		// The proxy answers every other Application method with null, so a call to a method
		// returning a primitive, such as getVersion, would throw NullPointerException from the
		// proxy; the code under test is expected to use only postRunnable.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[] { Application.class },
				(p, m, a) -> {
					// The runnable runs on the calling thread, so its effects are visible as soon
					// as the posting call returns.
					if (m.getName().equals("postRunnable")) {
						((Runnable) a[0]).run();
					}
					return null;
				});
	}

	/** The purchase that the stand-in server logged, waiting up to 10 s for the loader's call. */
	public static Map<String, String> loggedPurchase(GameServer server) throws InterruptedException {
		// Polls at most 100 times at 100 ms, 10 s in all, and stops as soon as a record arrives,
		// because the purchase log is sent off the test thread.
		for (int i = 0; i < 100 && server.purchases.isEmpty(); i++) {
			Thread.sleep(100);
		}
		// Exactly one record is required: a second logged purchase fails here too.
		assertEquals(1, server.purchases.size());
		return server.purchases.get(0);
	}

	@Before
	public void setUp() throws Exception {
		// A fresh server per test; pointAppConfig must run before anything reads the app config.
		server = new GameServer().start();
		server.pointAppConfig();
		AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
		gdxRunsPosted();
		// The activity is created after Gdx.app is replaced, so anything it posts during setup
		// already runs inline.
		game = Robolectric.setupActivity(Activity.class);
		// Every GameHost method other than getActivity returns null.
		MainGame.host = (GameHost) Proxy.newProxyInstance(GameHost.class.getClassLoader(), new Class[] { GameHost.class },
				(p, m, a) -> m.getName().equals("getActivity") ? game : null);
		// Clearing the singleton makes getInstance build a manager for this test's host, not one
		// left over from an earlier test.
		BillingManager.instance = null;
	}

	@After
	public void tearDown() {
		// The flag is static, so it would otherwise carry a paid result into later tests.
		IabHelper.paid = false;
		MainGame.host = null;
		server.stop();
	}

	/** The item shop's path: startBilling, the billing activity it starts, then the store's answers. */
	private BillingNormalActivity startBilling(int itemId) {
		BillingManager.getInstance().startBilling(itemId);
		// Robolectric records the intent but does not start the activity, so the test pops the
		// intent and builds BillingNormalActivity from it.
		Intent started = shadowOf(game).getNextStartedActivity();
		BillingNormalActivity billing = Robolectric.buildActivity(BillingNormalActivity.class, started).setup().get();
		// Idling the main looper runs the store answers posted there before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return billing;
	}

	@Test
	public void unpaidCashPurchaseGrantsNothing() throws Exception {
		int cash = GameData.getInstance().loadCash();
		BillingNormalActivity billing = startBilling(2);
		assertEquals(cash, GameData.getInstance().loadCash());
		assertTrue(billing.isFinishing());
		// Waits half a second so that a log call sent late still has time to reach the server
		// before the empty check.
		Thread.sleep(500);
		assertTrue(server.purchases.isEmpty());
	}

	@Test
	public void paidCashPurchaseGrantsAndLogsTheItem() throws Exception {
		IabHelper.paid = true;
		int cash = GameData.getInstance().loadCash();
		startBilling(2);
		// Item 2 is expected to add 400 cash to the balance read before the purchase.
		assertEquals(cash + 400, GameData.getInstance().loadCash());
		Map<String, String> logged = loggedPurchase(server);
		assertEquals("2", logged.get("item_type"));
		assertEquals("cash", logged.get("billingtype"));
	}

	@Test
	public void everyCatalogueItemApplies() {
		// Covers ids 1 to 58 inclusive with buyWithCash(true, id); every id is expected to succeed
		// except 31 and 57.
		for (int id = 1; id <= 58; id++) {
			// 31 and 57 lie past the dress and gift-movie catalogues: no item, a failure toast.
			assertEquals("item " + id, id != 31 && id != 57, BillingManager.getInstance().buyWithCash(true, id));
		}
		// Spot checks after the loop: dress 6 is registered, gift movie 10 is in the video list
		// and the photo book is open.
		assertTrue(DressLogic.isRegisteredFile(DressLogic.getDressItem(6).filePath));
		assertTrue(SpecialMovieDataLogic.containsString(SpecialMovieDataLogic.getItem(10).filePath, SpecialMovieDataLogic.getVideoFileList()));
		assertTrue(PhotoBookLogic.isOpened());
	}
}
