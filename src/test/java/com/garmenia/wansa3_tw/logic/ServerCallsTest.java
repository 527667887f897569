/*
 * Runs each server call the game's loaders make against a local GameServer and checks three
 * things: the result code, what the loader parsed from the reply, and what the server recorded
 * under this device's uuid. Result turns the loader's asynchronous callback into a return value:
 * it installs itself as the handler, starts the call, then waits on a latch for the code. setUp
 * starts the server and points AppConfig at it before any loader is built, and tearDown stops it.
 * The last two tests make the server fail, or point at a path with no XML, to reach the 400 path.
 */
package com.garmenia.wansa3_tw.logic;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garmenia.android.net.TableListener;
import com.garmenia.android.net.XmlListLoader;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.logic.buyitem.BuyItemErrorChecker;
import com.garmenia.wansa3_tw.logic.buyitem.BuyItemInserter;
import com.garmenia.wansa3_tw.logic.points.PointsUpdater;
import com.garmenia.wansa3_tw.logic.present.PresentItem;
import com.garmenia.wansa3_tw.logic.present.PresentSelector;
import com.garmenia.wansa3_tw.logic.present.PresentUseUpdater;
import com.garmenia.wansa3_tw.logic.userinfo.UserInfoUpdater;
import com.garmenia.wansa3_tw.ui.etc.VersionCheckConnector;

import standin.GameServer;

/** The game's server calls, through its loaders, against the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
	private GameServer server;
	/**
	 * The device uuid from AppPreferences, the key under which the server files this device's
	 * points, users and present lookups.
	 */
	private String uid;

	/** Waits for the loader's one callback, as the game's TableListeners receive it. */
	public static class Result implements TableListener {
		/**
		 * Released by the first callback; any further callback changes code but not the wait.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * volatile because the callback may run on a thread other than the one that reads code
		 * after await.
		 */
		volatile int code;

		@Override
		public void onLoaded(int type, XmlListLoader loader) {
			code = type;
			done.countDown();
		}

		public static int of(XmlListLoader loader, Runnable start) throws InterruptedException {
			Result r = new Result();
			// The handler is set before start runs, so even a fast reply reaches this Result.
			loader.setHandler(r);
			start.run();
			// Waits at most 15 seconds; a missing callback fails the test instead of hanging it.
			assertTrue("no callback", r.done.await(15, TimeUnit.SECONDS));
			return r.code;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
		uid = AppPreferences.getInstance().deviceUuid;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void versionCheckReadsTheServersVersion() throws Exception {
		// The server is told which version to report, and the connector must parse that same 7
		// from the reply.
		server.lastVersionCode = 7;
		VersionCheckConnector version = new VersionCheckConnector();
		assertEquals(200, Result.of(version, version::requestVersion));
		assertEquals(7, version.lastVersionCode);
	}

	@Test
	public void pointsSnapshotIsRecorded() throws Exception {
		PointsUpdater points = new PointsUpdater();
		// The server keeps a list of snapshots per uid: this call must add exactly one, whose
		// money is 1500 (the first argument) and coin 300 (the last).
		assertEquals(200, Result.of(points, () -> points.updatePoints(1500, 6, 40, 20, 300)));
		assertEquals("success", points.message);
		List<Map<String, String>> sent = server.points.get(uid);
		assertEquals(1, sent.size());
		assertEquals("1500", sent.get(0).get("money"));
		assertEquals("300", sent.get(0).get("coin"));
	}

	@Test
	public void userInfoIsRecorded() throws Exception {
		UserInfoUpdater info = new UserInfoUpdater();
		assertEquals(200, Result.of(info, info::updateUserInfo));
		assertEquals("success", info.message);
		Map<String, String> user = server.users.get(uid);
		assertEquals(AppPreferences.getInstance().deviceModel, user.get("model"));
		// The server must receive the device model and market name as the app reports them
		// locally.
		assertEquals(AppConfig.getMarketName(), user.get("market"));
	}

	@Test
	public void purchaseIsLogged() throws Exception {
		BuyItemInserter log = new BuyItemInserter();
		// Item type 19 and billing type "point" must arrive as strings in the logged purchase,
		// along with this device's uid.
		assertEquals(200, Result.of(log, () -> log.insertBuyItem(19, 1, "point")));
		assertEquals("success", log.message);
		Map<String, String> bought = server.purchases.get(0);
		assertEquals(uid, bought.get("uid"));
		assertEquals("19", bought.get("item_type"));
		assertEquals("point", bought.get("billingtype"));
	}

	@Test
	public void presentIsListedUsedOnceAndGone() throws Exception {
		// A present for another uid must not be listed for this device; the two for this uid must
		// come back in the order they were added.
		server.addPresent("someone-else", "friend", 5, 1);
		GameServer.Present sent = server.addPresent(uid, "friend", 19, 1);
		GameServer.Present twice = server.addPresent(uid, "friend", 23, 2);

		PresentSelector list = new PresentSelector();
		assertEquals(200, Result.of(list, () -> list.selectPresents(uid, "false")));
		assertEquals(2, list.presents.size());
		PresentItem item = (PresentItem) list.presents.get(0);
		assertEquals(sent.id, item.id);
		assertEquals(19, item.presentItemType);
		assertEquals("friend", item.sendId);
		assertEquals(2, ((PresentItem) list.presents.get(1)).presentTotalCount);

		PresentUseUpdater use = new PresentUseUpdater();
		// The first use succeeds; using the same id again still gives HTTP 200, but with message
		// "fail", so success shows only in message, not in the code.
		assertEquals(200, Result.of(use, () -> use.updateUsePresent(item.id, 1)));
		assertEquals("success", use.message);
		PresentUseUpdater again = new PresentUseUpdater();
		assertEquals(200, Result.of(again, () -> again.updateUsePresent(item.id, 1)));
		assertEquals("fail", again.message);

		PresentSelector after = new PresentSelector();
		assertEquals(200, Result.of(after, () -> after.selectPresents(uid, "false")));
		// After one use of a present with total count 1, it is gone, and only the present with
		// count 2 is listed.
		assertEquals(1, after.presents.size());
		assertEquals(twice.id, ((PresentItem) after.presents.get(0)).id);
	}

	@Test
	public void coinErrorIsCounted() throws Exception {
		// Two coin purchase errors recorded for this uid must come back as errorCount 2.
		server.pointBuyErrors.put(uid, 2);
		BuyItemErrorChecker checker = new BuyItemErrorChecker();
		assertEquals(200, Result.of(checker, checker::checkBuyItemError));
		assertEquals(2, checker.errorCount);
	}

	@Test
	public void emptyReplyTakesThe400Path() throws Exception {
		server.pointBuyErrors.put(uid, 2);
		// With failing set, the reply is empty, so the loader must report 400 and leave errorCount
		// at 0, even though two errors are recorded.
		server.failing = true;
		BuyItemErrorChecker checker = new BuyItemErrorChecker();
		assertEquals(400, Result.of(checker, checker::checkBuyItemError));
		assertEquals(0, checker.errorCount);
	}

	@Test
	public void replyThatIsNotXmlStillCallsBack() throws Exception {
		server.lastVersionCode = 7;
		// A path the server has nothing for gives a reply that is not XML; the loader must still
		// call back, with 400, and leave lastVersionCode at 0 instead of the server's 7.
		AppConfig.serverUrl = server.url() + "/nothing-here";
		VersionCheckConnector version = new VersionCheckConnector();
		assertEquals(400, Result.of(version, version::requestVersion));
		assertEquals(0, version.lastVersionCode);
	}
}
