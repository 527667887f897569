/*
 * Robolectric tests of quest, achievement and owned-file logic. GameData is set up through
 * GameDataTest's first-run thread, with GameDataTest.Host as MainGame.host so that posted tasks
 * and toasts run on the main looper. The tests check that a quest completes on its goal and moves
 * on, that an achievement reward pays only once until a new game, and that dress and gift files
 * are registered without duplicates.
 */
package com.garmenia.wansa3_tw.a.progress;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GameDataTest;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.shopdata.GiftData;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	private GameServer server;
	private GameData data;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
		// Host posts tasks to the main looper, so toasts show up only after
		// ShadowLooper.idleMainLooper.
		MainGame.host = new GameDataTest.Host();
		QuestLogic.setCurrentQuest(0); // the quest cache outlives a test's preferences
		data = GameData.getInstance();
		GameDataTest.runInitThread(data);
		// Drains the tasks posted during setup, so each later toast check sees only its own toast.
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		MainGame.host = null;
		server.stop();
	}

	private static String string(int id) {
		return BaseApplication.getAppContext().getString(id);
	}

	@Test
	public void questCompletesOnItsGoalAndMovesOn() {
		assertEquals(1, QuestLogic.getCurrentQuest());
		// Exp 2 meets the goal of quest 1, and the success toast follows once the looper runs.
		data.setExp(2);
		assertTrue(QuestLogic.isQuestSuccess());
		ShadowLooper.idleMainLooper();
		assertEquals(string(R.string.quest_success_toast), ShadowToast.getTextOfLatestToast());

		// the reward popup moves on to the next quest
		QuestLogic.setQuestSuccess(false);
		QuestLogic.setCurrentQuest(2);
		assertEquals(2, QuestLogic.getCurrentQuest());
		QuestLogic.setCurrentQuest(3);
		// only the current quest completes, and a stat goal needs exactly 100
		data.setWash(100);
		data.setEat(99);
		assertFalse(QuestLogic.isQuestSuccess());
		data.setEat(100);
		assertTrue(QuestLogic.isQuestSuccess());

		// Quest 31 posts the all-done toast, and later gains such as level 99 leave the quest at
		// 31.
		QuestLogic.setCurrentQuest(31);
		ShadowLooper.idleMainLooper();
		assertEquals(string(R.string.quest_all_success_toast), ShadowToast.getTextOfLatestToast());
		data.setLevel(99);
		assertEquals(31, QuestLogic.getCurrentQuest());
	}

	@Test
	public void achievementRewardIsReceivedOnce() {
		int money = data.loadGameMoney();
		assertFalse(Achievement.isTargetReached(20));
		// Exp 27 is exactly the level-10 threshold from expRequiredForLevel, and achievement 20
		// becomes reachable only then.
		data.setExp(27);
		assertTrue(Achievement.isTargetReached(20));
		assertFalse(Achievement.isReceived(20));

		Achievement.receiveReward(20);
		assertTrue(Achievement.isReceived(20));
		// The reward adds 50 to the stored money.
		assertEquals(money + 50, data.loadGameMoney());

		// a new game clears the claims
		data.resetGame();
		// resetGame clears both the claim and the progress that reached the target.
		assertFalse(Achievement.isReceived(20));
		assertFalse(Achievement.isTargetReached(20));
	}

	@Test
	public void boughtDressAndGiftMoviesAreOwned() {
		GiftData dress = DressLogic.getDressItem(1);
		// The default dress file is registered from the start, so one bought dress gives a list of
		// 2.
		assertTrue(DressLogic.isRegisteredFile(DressLogic.getDefaultFile()));
		assertFalse(DressLogic.isRegisteredFile(dress.filePath));
		DressLogic.insertDressFile(dress.filePath);
		// The second insert of the same file adds nothing. Achievement 27 counts the 2 registered
		// dresses.
		DressLogic.insertDressFile(dress.filePath);
		assertTrue(DressLogic.isRegisteredFile(dress.filePath));
		assertEquals(2, DressLogic.getDressFileList().length);
		assertEquals(2, Achievement.getSuccessCount(27));

		String gift1 = SpecialMovieLogic.getSpecialItem(3).filePath;
		// Only the inserted gift counts as listed, not the gift with the next index.
		SpecialMovieLogic.insertSpecialFile(gift1);
		assertTrue(SpecialMovieLogic.isSpecialFileListed(gift1));
		assertFalse(SpecialMovieLogic.isSpecialFileListed(SpecialMovieLogic.getSpecialItem(4).filePath));

		String gift2 = SpecialMovieDataLogic.getItem(10).filePath;
		SpecialMovieDataLogic.insertSpecialVideoFile(gift2);
		// A repeated insert still leaves one entry in the video list.
		SpecialMovieDataLogic.insertSpecialVideoFile(gift2);
		assertTrue(SpecialMovieDataLogic.containsVideoFile(gift2));
		assertEquals(1, SpecialMovieDataLogic.getVideoFileList().length);
	}
}
