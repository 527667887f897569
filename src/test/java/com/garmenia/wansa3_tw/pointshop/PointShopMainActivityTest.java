/*
 * Opens PointShopMainActivity under Robolectric with a chosen coin balance and checks buying with
 * coins, the shortage dialog, offer-wall rewards and the refresh button. It reads the shown coin
 * text and the GameData balance, and reads the purchase record a local GameServer receives through
 * BillingTest.loggedPurchase. BillingTest.gdxRunsPosted makes posted work run at once. Dialog
 * buttons are pressed through answer, which idles the main looper so the click's effects land
 * before the test asserts.
 */
package com.garmenia.wansa3_tw.pointshop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.logic.billing.BillingTest;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;
import com.igaworks.adpopcorn.activity.ApOfferWallActivity_NT;

import standin.GameServer;

/** The point shop: coins shown, buying with coins, the shortage dialog, refresh and offer-wall rewards. */
@RunWith(RobolectricTestRunner.class)
public class PointShopMainActivityTest {
	private GameServer server;
	private PointShopMainActivity shop;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
		AppPreferences.getInstance().init(RuntimeEnvironment.getApplication());
		// Posted runnables run inline, so coin updates made from game code show without a render
		// loop.
		BillingTest.gdxRunsPosted();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private PointShopMainActivity open(int coins) {
		// The balance is set before the activity is built so that its first coin text already
		// shows it.
		GameData.getInstance().trySetCoin(coins, true);
		shop = Robolectric.setupActivity(PointShopMainActivity.class);
		return shop;
	}

	private Button buyButton(int row) {
		ListView list = (ListView) shop.findViewById(R.id.pointshop_listview);
		// populateItems lays out the adapter's rows; without it getChildAt has no rows to return.
		shadowOf(list).populateItems();
		return (Button) list.getChildAt(row).findViewById(R.id.pointshop_list_item_buy_button);
	}

	private String shownCoins() {
		return ((TextView) shop.findViewById(R.id.pointshop_point_text)).getText().toString();
	}

	private void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyingSpendsCoinsAndOwnsTheItem() throws Exception {
		open(10000);
		// Row 6 is item 11 at 9800 coins: 10000 minus 9800 leaves the 200 checked below.
		buyButton(6).performClick(); // item 11, 9800 coins
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(200, GameData.getInstance().loadCoin());
		assertTrue(ItemShopDataLogic.isExistItemOwned(11));
		assertEquals(shop.getString(R.string.pointshop_text, 200), shownCoins());
		// The bought item's button is disabled once it is owned.
		assertFalse(buyButton(6).isEnabled());
		// A coin purchase is logged with billingtype "point", unlike the "cash" of the billing
		// test.
		Map<String, String> logged = BillingTest.loggedPurchase(server);
		assertEquals("11", logged.get("item_type"));
		assertEquals("point", logged.get("billingtype"));
	}

	@Test
	public void tooFewCoinsLeaveCoinsAndOfferTheWall() {
		open(900);
		// Row 0 is item 5 at 1000 coins, 100 more than the 900 held, so the shortage dialog opens
		// instead of a purchase.
		buyButton(0).performClick(); // item 5, 1000 coins
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(shop.getString(R.string.pointshop_list_buy_button_not_exist_point), shadowOf(dialog).getMessage().toString());
		// Accepting the shortage dialog opens the offer-wall activity and leaves the balance at
		// 900.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(900, GameData.getInstance().loadCoin());
		assertEquals(ApOfferWallActivity_NT.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshAndOfferWallRewardsShowTheCoins() throws Exception {
		// Registers a campaign worth 50 coins and marks it won before the shop opens, so opening
		// the shop should raise 100 coins to 150.
		server.ads.win(server.ads.addCampaign("설치 캠페인", 7, 50));
		open(100);
		// Polls up to 300 rounds of 20 ms, about 6 s, idling the main looper each time, and stops
		// once the balance moves off 100.
		for (int i = 0; i < 300 && GameData.getInstance().loadCoin() == 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(150, GameData.getInstance().loadCoin());
		assertEquals(shop.getString(R.string.pointshop_text, 150), shownCoins());

		// The balance changes outside the shop; the refresh button must reread it, so the text
		// shows 300 without reopening.
		GameData.getInstance().trySetCoin(300, true);
		shop.findViewById(R.id.pointshop_point_refresh_button).performClick();
		assertEquals(shop.getString(R.string.pointshop_text, 300), shownCoins());
	}
}
