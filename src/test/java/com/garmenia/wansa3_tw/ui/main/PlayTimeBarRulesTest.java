/*
 * Drives GameMainBottomActor's timed activity bars under Robolectric, using the shared GameData
 * singleton. A bar starts with saveTimeBarData(index, level), which stores an encrypted record
 * under keyPlayTimeBarReMainData plus the index and schedules an alarm. The bar then ends in one
 * of three ways: paid off in gold or ruby, cancelled, or picked up by a fresh actor that finds its
 * end time already passed. Each test checks stats, currency and whether the record is gone.
 */
package com.garmenia.wansa3_tw.ui.main;

import static org.junit.Assert.*;

import android.app.AlarmManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.math.Rectangle;

import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

/**
 * The bottom bar's play timers: start record and alarm, "finish now" cost in gold or ruby,
 * reward, cancel penalty, and a bar that ended while the app was away. Built without an atlas,
 * as GameMainActor allows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeBarRulesTest {
	/**
	 * GameData is a process-wide singleton, so values left by one test carry into the next unless
	 * stats() resets them first.
	 */
	private final GameData data = GameData.getInstance();

	@Before
	public void stats() {
		data.setLevel(1);
		data.setJoy(50);
		data.setWork(40);
		data.setEat(50);
		data.setWash(50);
		data.setSleep(50);
		data.setExp(0);
	}

	private static GameMainBottomActor bar() {
		// The click listener throws events away; these tests read their results from GameData and
		// preferences instead.
		return new GameMainBottomActor(event -> { });
	}

	@Test
	public void studyFinishedNowCostsGoldPerStartedMinuteAndPaysStatAndExp() {
		GameMainBottomActor bar = bar();
		bar.saveTimeBarData(2, 3); // 20 min, work +30, exp +5
		assertTrue(bar.getCheckTimeBarPlaying(2));
		assertNotNull(AppPreferences.getInstance().getDecryptedString("keyPlayTimeBarReMainData2", null));
		// The alarm's PendingIntent action ends with the bar index, so bar 2 is scheduled as
		// ...COMPLETE2.
		AlarmManager am = (AlarmManager) BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
		assertEquals("wansa3_tw.action.TIME_BAR_COMPLETE2",
				Shadows.shadowOf(Shadows.shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getAction());

		int cost = bar.getTimeBarTimeUsePoint(2);
		assertEquals(20, cost); // 19 whole minutes left + 1
		// One gold short: the purchase must fail and leave both the gold and the running bar as
		// they were.
		data.setGameMoney(cost - 1);
		assertFalse(bar.completeUsePointTimebarPlay(cost, 2));
		assertTrue(bar.getCheckTimeBarPlaying(2));
		assertEquals(cost - 1, data.loadGameMoney());

		// With cost + 5 = 25 gold, paying 20 leaves 5; work goes from 40 + 30 = 70 and exp from 0
		// + 5 = 5.
		data.setGameMoney(cost + 5);
		assertTrue(bar.completeUsePointTimebarPlay(cost, 2));
		assertEquals(5, data.loadGameMoney());
		assertEquals(70, data.loadWork());
		assertEquals(5, data.loadExp());
		assertFalse(bar.getCheckTimeBarPlaying(2));
		assertNull(AppPreferences.getInstance().getDecryptedString("keyPlayTimeBarReMainData2", null));
		// A new actor loads its state from preferences, so this shows the finished bar left
		// nothing to restore.
		assertFalse(bar().getCheckTimeBarPlaying(2));
	}

	@Test
	public void albaFinishedNowCostsRubyPerStartedTwoMinutesAndPaysGold() {
		GameMainBottomActor bar = bar();
		bar.saveTimeBarData(1, 3); // 20 min, joy +30, gold +50
		int cost = bar.getTimeBarTimeUsePoint(1);
		assertEquals(10, cost); // 9 whole two-minute spans left + 1
		data.setGameMoney(100);
		// Cash is exactly the ruby price, so success must bring it to zero; the reward takes gold
		// from 100 + 50 = 150 and joy from 50 + 30 = 80.
		data.setCash(cost);
		assertTrue(bar.completeUseRubyTimebarPlay(cost, 1));
		assertEquals(0, data.loadCash());
		assertEquals(150, data.loadGameMoney());
		assertEquals(80, data.loadJoy());
	}

	@Test
	public void cancelTakesTenFromEveryStatAndPaysNothing() {
		GameMainBottomActor bar = bar();
		bar.saveTimeBarData(3, 1);
		// Cancelled right after starting: every stat set in stats() drops by 10 (work 40 to 30,
		// the rest 50 to 40) and exp stays 0.
		bar.cancelTimebarPlay(3);
		assertFalse(bar.getCheckTimeBarPlaying(3));
		assertEquals(40, data.loadJoy());
		assertEquals(30, data.loadWork());
		assertEquals(40, data.loadEat());
		assertEquals(40, data.loadWash());
		assertEquals(40, data.loadSleep());
		assertEquals(0, data.loadExp());
		assertNull(AppPreferences.getInstance().getDecryptedString("keyPlayTimeBarReMainData3", null));
	}

	@Test
	public void barThatEndedWhileAwayIsPaidOnceWhenRestored() {
		// The end time is one second in the past, so the bar is due as soon as an actor loads it.
		long ended = System.currentTimeMillis() - 1000;
		// 1200000 ms is 20 minutes; the record's last two fields, 30 and 5, match the wash and exp
		// gains asserted below.
		AppPreferences.getInstance().putEncryptedString("keyPlayTimeBarReMainData4",
				"샤워," + ended + ",4,3,1200000,30,5");
		assertFalse(bar().getCheckTimeBarPlaying(4));
		assertEquals(80, data.loadWash());
		assertEquals(5, data.loadExp());
		// A second actor must not pay again; wash staying at 80 shows the first restore consumed
		// the record.
		bar();
		assertEquals(80, data.loadWash());
	}

	@Test
	public void theHiddenWakeUpButtonIgnoresTapsOnceSleepHasEnded() throws Exception {
		List<MainClickEvent> events = new ArrayList<MainClickEvent>();
		// events::add records any MainClickEvent the bar emits, so an empty list proves the tap
		// did nothing.
		GameMainBottomActor bar = new GameMainBottomActor(events::add);
		for (String f : new String[] { "albaButton", "studyButton", "foodButton", "washButton", "sleepButton",
				"helpButton", "menubarHideButton" }) {
			// Built without an atlas, the bar has no buttons; zero-size rectangles fill each field
			// with a button no tap can hit.
			ReflectionHelpers.setField(bar, f, new PopupButton(bar, null, null, new Rectangle(0, 0, 0, 0), null));
		}
		// the wake-up button stays built after a sleep has ended; sleep mode is off
		ReflectionHelpers.setField(bar, "wakeUpButton", new PopupButton(bar, null, null,
				new Rectangle(232f, 671f, 236f, 29f), GameMainBottomActor.class.getMethod("clickSleepModeWakeUp")));
		assertFalse(bar.mSleepMode);
		// The tap at (300, 680) lies inside the wake-up rectangle, which spans x 232 to 468 and y
		// 671 to 700. Only the sleep-mode check is left to reject it, and touchDown returns false.
		assertFalse(bar.touchDown(null, 300, 680, 0, 0));
		bar.touchUp(null, 300, 680, 0, 0);
		assertTrue(events.isEmpty());
	}
}
