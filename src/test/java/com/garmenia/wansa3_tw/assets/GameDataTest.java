/*
 * Robolectric tests of GameData. The first-run thread seeds stats, level, money, quest and
 * achievement counts, and a later run reads stored values back into the fields. Exp maps to levels
 * on a fixed curve that stops at 99, with the listener told of each level-up. Stats stay between 0
 * and 100 and decay in rounds, and offline decay applies rounds for the time away since
 * keyDestroyTime. Host and runInitThread are shared with other tests.
 */
package com.garmenia.wansa3_tw.assets;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.garmenia.android.video.MovieView;
import com.garmenia.android.video.MovieViewListener;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.logic.video.ExternalTextureRenderer;
import com.garmenia.wansa3_tw.main.GameHost;
import com.garmenia.wansa3_tw.main.MainGame;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
	private GameServer server;
	private GameData data;
	private final List<String> events = new ArrayList<String>();

	/** The activity's part: runs the posted tasks on the main thread. */
	public static class Host implements GameHost {
		public Activity activity;
		public int exits;
		public Activity getActivity() { return activity; }
		public void showVideo(String videoName, MovieViewListener listener) {}
		public void postTask(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
		public void setPaused(boolean paused) {}
		public void setPurchaseHandler(ExternalTextureRenderer extra) {}
		public ExternalTextureRenderer getPurchaseHandler() { return null; }
		public MovieView getVideoPlayer() { return null; }
		public void exitGame() { exits++; }
		public void switchScreen(int state) {}
	}

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
		MainGame.host = new Host();
		QuestLogic.setCurrentQuest(0); // the quest cache outlives a test's preferences
		data = GameData.getInstance();
		runInitThread(data);
		// Records level-ups and decay rounds as strings, in order, for the tests to compare.
		data.setListener(new GameListener() {
			public void onLevelUp(int level) { events.add("level " + level); }
			public void onStatsDecayed() { events.add("decayed"); }
		});
	}

	@After
	public void tearDown() {
		// Cleared because getInstance hands out the same GameData to the next test.
		data.setListener(null);
		MainGame.host = null;
		server.stop();
	}

	/** Starts the first-run thread as the game does and waits for it. */
	public static void runInitThread(GameData data) throws InterruptedException {
		// Joins every FirstRunThread found among all live threads, up to 10 s each, so the caller
		// sees what the thread wrote. If the thread has already ended, none is found and nothing
		// waits.
		data.startInitThread();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof FirstRunThread) {
				t.join(10000);
			}
		}
	}

	private int statSum() {
		// The five stats are each 0..100, so 500 means all full and 250 all at half.
		return data.loadJoy() + data.loadWork() + data.loadEat() + data.loadWash() + data.loadSleep();
	}

	@Test
	public void firstRunSeedsTheStatsAndLaterRunsLoadThem() throws Exception {
		assertTrue(AppPreferences.getInstance().getBoolean("keyFirstRun", false));
		// The first run seeds a total of 250, and eat at 50 of 100 gives the 0.5 ratio.
		assertEquals(250, statSum());
		assertEquals(0.5f, data.getEatRatio(), 0f);
		assertEquals(1, data.loadLevel());
		assertEquals(GameData.defaultMoneyValue(), data.loadGameMoney());
		assertEquals(1, QuestLogic.getCurrentQuest());
		assertEquals(1, Achievement.getSuccessCount(27));

		// a later start reads the stored values into the fields
		AppPreferences.getInstance().putEncryptedString("keyGameJoy", "80");
		AppPreferences.getInstance().putEncryptedString("keyGameLevel", "5");
		AppPreferences.getInstance().putEncryptedString("keyGameExp", "10");
		runInitThread(data);
		assertEquals(0.8f, data.getJoyRatio(), 0f);
		assertEquals(5, data.getLevel());
		// Level 5 needs 9 exp and level 6 needs 12. So with exp 10 the progress is (10 - 9) / 3.
		assertEquals(12, data.getNextLevelExp());
		assertEquals((10 - 9) / 3f, data.getLevelProgress(), 0.001f);
	}

	@Test
	public void expCurveLevelsUpStepByStepAndStopsAt99() {
		assertEquals(0, data.expRequiredForLevel(1));
		assertEquals(2, data.expRequiredForLevel(2));
		assertEquals(9, data.expRequiredForLevel(5));
		assertEquals(27, data.expRequiredForLevel(10));
		assertEquals(5621, data.expRequiredForLevel(99));

		// Exp 28 passes the level-10 threshold of 27, so the level climbs from 1 to 10 with one
		// event per level, 9 in all. The next threshold is 33, so progress is (28 - 27) / 6 = 1/6.
		data.setExp(28);
		assertEquals(10, data.loadLevel());
		assertEquals(9, events.size());
		assertEquals("level 2", events.get(0));
		assertEquals(33, data.getNextLevelExp());
		assertEquals(1 / 6f, data.getLevelProgress(), 0.001f);
		assertEquals(10, Achievement.getSuccessCount(20));

		// At 5621 the level is 99 and progress reads 0, as no next level exists.
		data.setExp(5621);
		assertEquals(99, data.loadLevel());
		assertEquals(0f, data.getLevelProgress(), 0f);

		// Both setters clamp: level 150 becomes 99, and exp 1000000 becomes the level-99
		// requirement of 5621.
		data.setLevel(150);
		assertEquals(99, data.loadLevel());
		data.setExp(1000000);
		assertEquals(5621, data.loadExp());
	}

	@Test
	public void expGuardRefusesSmallExpAboveLevelOne() {
		// Exp 10 gives level 5. A following set to 3 is refused, keeping 10 in both the store and
		// the field and posting exp_data_fail_toast, while a set to 4 is accepted.
		data.setExp(10);
		assertEquals(5, data.loadLevel());
		data.setExp(3);
		assertEquals(10, data.loadExp());
		assertEquals(10, data.getExp());
		ShadowLooper.idleMainLooper();
		assertEquals(BaseApplication.getAppContext().getString(R.string.exp_data_fail_toast),
				ShadowToast.getTextOfLatestToast());
		data.setExp(4);
		assertEquals(4, data.loadExp());
	}

	@Test
	public void statsDecayOneStepPerRoundAndStayInRange() {
		// One decayStats(2, 0f) call takes the total from 250 to 240 and notifies onStatsDecayed
		// once.
		data.decayStats(2, 0f);
		assertEquals(240, statSum());
		assertEquals("[decayed]", events.toString());

		// Out-of-range values clamp: 130 becomes 100 and -20 becomes 0.
		data.setJoy(130);
		data.setWork(-20);
		assertEquals(100, data.loadJoy());
		assertEquals(0, data.loadWork());
		assertEquals(0f, data.getWorkRatio(), 0f);
	}

	@Test
	public void offlineDecayRunsOneRoundPerHalfHourAwayOnce() {
		long now = System.currentTimeMillis();
		// 95 minutes away makes three whole half-hour rounds of 5 each, so 250 becomes 235. The
		// stored time is then set to 0, so the second call changes nothing.
		AppPreferences.getInstance().putLong("keyDestroyTime", now - 95 * 60000L);
		data.applyOfflineDecay();
		assertEquals(250 - 3 * 5, statSum());
		assertEquals(0L, AppPreferences.getInstance().getLong("keyDestroyTime", -1L));
		data.applyOfflineDecay();
		assertEquals(235, statSum());

		// at most ten rounds, and never a stat at 10 or below
		data.fillAllStats();
		// 24 hours would be 48 rounds, but only ten apply, so 500 becomes 450.
		AppPreferences.getInstance().putLong("keyDestroyTime", now - 24 * 3600000L);
		data.applyOfflineDecay();
		assertEquals(500 - 10 * 5, statSum());
		// -100 takes each stat to 0 and +10 raises each to 10, a total of 50. Ten rounds over five
		// hours then leave the sum at 50.
		data.adjustAllStats(-100);
		data.adjustAllStats(10);
		assertEquals(50, statSum());
		AppPreferences.getInstance().putLong("keyDestroyTime", now - 5 * 3600000L);
		data.applyOfflineDecay();
		assertEquals(50, statSum());
	}
}
