/*
 * Builds a GameSelectScreen without running its constructor, sets by hand the fields the selection
 * path reads, and checks which popup each game selection or start press leads to. It also checks
 * what each start takes from the shared GameData. Gdx.app collects posted runnables, Gdx.files
 * reads the app's assets and Gdx.input answers null to every call. The level is reset to 1 before
 * each test and the Gdx statics are cleared after it. start treats a failure in BaseScreen's
 * constructor as the chosen game having started, because that screen needs GL.
 */
package com.garmenia.wansa3_tw.ui.game;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;

/**
 * Game select: level gates, what each game costs, and the back key. libGDX can't draw here,
 * so the screen is built as its constructor builds it less the GL parts (batch, atlas, title), and
 * a started game's own screen fails to build once its cost is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSelectRulesTest {
	/**
	 * GameData is a singleton shared across tests, so each test sets every value it later checks.
	 */
	private final GameData data = GameData.getInstance();
	private final List<Runnable> posted = new ArrayList<Runnable>();
	private final BaseGame game = new BaseGame() {
		@Override
		public void create() {
		}
	};
	private BaseScreen previous;
	private GameSelectScreen screen;
	private CommonPopupActor popup;

	@SuppressWarnings("unchecked")
	private static <T> T withoutConstructor(Class<T> type, Class<? super T> upTo) throws Exception {
		return (T) sun.reflect.ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(type, upTo.getDeclaredConstructor()).newInstance();
	}

	@Before
	public void screen() throws Exception {
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class },
				(p, m, a) -> {
					if (m.getName().equals("postRunnable")) posted.add((Runnable) a[0]);
					return null;
				});
		Gdx.files = new AndroidFiles(BaseApplication.getAppContext().getAssets());
		// Any Input method returning a primitive would throw from this proxy, so the paths under
		// test must not ask for input state.
		Gdx.input = (Input) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Input.class }, (p, m, a) -> null);
		previous = withoutConstructor(BaseScreen.class, Object.class);
		screen = withoutConstructor(GameSelectScreen.class, Object.class);
		screen.game = game;
		screen.previousScreen = previous;
		// These fields are set by hand because no constructor of the screen ran.
		ReflectionHelpers.setField(screen, "actorGroup", new Group());
		ReflectionHelpers.setField(screen, "scrollPane", new FlipCustomFlickScrollPane(new Table()));
		// Built from Actor's constructor, so visibility works while the popup's own GL parts are
		// absent.
		popup = withoutConstructor(CommonPopupActor.class, Actor.class);
		ReflectionHelpers.setField(screen, "popupActor", popup);
		data.setLevel(1);
	}

	@After
	public void noGdx() {
		Gdx.app = null;
		Gdx.files = null;
		Gdx.input = null;
	}

	private String selected(int gameIndex) {
		// Hiding the popup first means a visible popup afterwards was opened by this call; null
		// means no popup.
		popup.setVisible(false);
		screen.onLevelSelected(gameIndex);
		return popup.isVisible() ? popup.mPopupName : null;
	}

	/** Presses the intro popup's start button; returns the popup that followed, null when the game started. */
	private String start(String tag) {
		popup.setVisible(false);
		try {
			screen.onButtonClick(PopupButtonSlot.CENTER_BUTTON, tag);
		} catch (Throwable noGl) {
			// only the started game's screen may fail, in BaseScreen's constructor (its SpriteBatch)
			for (StackTraceElement e : noGl.getStackTrace()) {
				// A throwable raised inside BaseScreen's constructor counts as a start; any other
				// failure is rethrown as AssertionError.
				if (e.getClassName().equals(BaseScreen.class.getName()) && e.getMethodName().equals("<init>")) return null;
			}
			throw new AssertionError(noGl);
		}
		return popup.isVisible() ? popup.mPopupName : null;
	}

	@Test
	public void gamesFourAndFiveOpenAtLevelsFiveAndTen() {
		// At level 1, games 1 and 3 show their start popups while game 4 shows the notice until
		// level 5 and game 5 until level 10.
		assertEquals("photostart", selected(1));
		assertEquals("roulettestart", selected(3));
		assertEquals("notice", selected(4));
		data.setLevel(5);
		assertEquals("gawibawibostart", selected(4));
		assertEquals("notice", selected(5));
		data.setLevel(10);
		assertEquals("oddevenstart", selected(5));
	}

	@Test
	public void photoPhoneAndRouletteCheckAndTakeTheirCosts() {
		// 9 game money is too little for both photo and roulette, and the refusals spend nothing.
		data.setGameMoney(9);
		assertEquals("goshop", start("photostart"));
		assertEquals("goshop", start("roulettestart"));
		assertEquals(9, data.loadGameMoney());
		data.setGameMoney(10);
		// With 10, roulette starts and keeps the 10, while photo takes all of it, leaving 0.
		assertNull(start("roulettestart"));
		assertEquals(10, data.loadGameMoney()); // each spin pays later
		assertNull(start("photostart"));
		assertEquals(0, data.loadGameMoney());

		// Sleep 10 is refused even with joy 50, while sleep 11 and joy 6 start the game and leave
		// 1 and 1: it takes 10 sleep and 5 joy and requires more than that.
		data.setSleep(10);
		data.setJoy(50);
		assertEquals("goshop", start("phonestart"));
		data.setSleep(11);
		data.setJoy(6);
		assertNull(start("phonestart"));
		assertEquals(1, data.loadSleep());
		assertEquals(1, data.loadJoy());
	}

	@Test
	public void rockPaperScissorsAndOddEvenNeedTheirVideoThenTakeStats() throws Exception {
		data.setLevel(10);
		data.setEat(50);
		data.setWork(6);
		data.setWash(50);
		// Without the game videos, the download popup shows and no stat is taken, so work stays 6.
		assertEquals("download", start("oddevenstart"));
		assertEquals(6, data.loadWork());
		// Empty files under the video directory are enough for the video checks to pass.
		for (String video : new String[] { "game/rps.dat", "game/oddeven.dat" }) {
			File f = new File(DownloadItem.getVideoDir(), video);
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
		}
		// Odd-even takes 5 work (6 to 1) and 10 wash (50 to 40) and leaves eat at 50.
		assertNull(start("oddevenstart"));
		assertEquals(1, data.loadWork());
		assertEquals(40, data.loadWash());
		assertEquals(50, data.loadEat());

		// Rock-paper-scissors refuses at eat 5 and starts at eat 6, taking 5 eat (6 to 1) and 10
		// wash (40 to 30).
		data.setEat(5);
		assertEquals("goshop", start("gawibawibostart"));
		data.setEat(6);
		assertNull(start("gawibawibostart"));
		assertEquals(1, data.loadEat());
		assertEquals(30, data.loadWash());
	}

	@Test
	public void backClosesTheOpenPopupFirstThenReturnsToTheCallingScreen() {
		screen.onLevelSelected(1);
		assertTrue(screen.isTransparent());
		assertFalse(popup.isVisible());
		assertTrue(posted.isEmpty());

		assertTrue(screen.isTransparent());
		assertEquals(1, posted.size());
		posted.get(0).run();
		assertSame(previous, game.getScreen());
	}
}
