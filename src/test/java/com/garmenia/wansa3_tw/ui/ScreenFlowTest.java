/*
 * Checks the screen flow's routing rules: splash routing on the terms and age flags, the
 * birth-year picker, term agreement, global asset queuing and back on the achievement list.
 * instrumentedPackages lets Robolectric rewrite the game's own classes so the shadows apply to
 * them. Each shadow replaces only a constructor and keeps just the references the routing reads.
 * RecordingGame captures the screen a step chooses instead of showing it, and tests reach private
 * fields and methods through ReflectionHelpers.
 */
package com.garmenia.wansa3_tw.ui;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.ui.achievement.PresentScreen;
import com.garmenia.wansa3_tw.ui.common.LoadingScreen;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.etc.AdultCheckActor;
import com.garmenia.wansa3_tw.ui.etc.AdultCheckCallback;
import com.garmenia.wansa3_tw.ui.etc.AdultCheckScreen;
import com.garmenia.wansa3_tw.ui.etc.SplashScreen;
import com.garmenia.wansa3_tw.ui.term.TermScreen;

import standin.GameServer;

/**
 * The screen flow's rules. Screens draw with libGDX, which has no GL here, so the shadows below
 * stand in for the screens' constructors only (they build stages and textures); the routing, the
 * age check and the back handling run as written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "com.garmenia.wansa3_tw.base.ui", "com.garmenia.wansa3_tw.ui" }, shadows = {
		ScreenFlowTest.ShadowBaseScreen.class, ScreenFlowTest.ShadowSplash.class, ScreenFlowTest.ShadowAdult.class,
		ScreenFlowTest.ShadowTerm.class, ScreenFlowTest.ShadowDownload.class, ScreenFlowTest.ShadowLoading.class,
		ScreenFlowTest.ShadowAchievements.class, ScreenFlowTest.ShadowAdultActor.class })
public class ScreenFlowTest {

	// The other screen shadows extend this one to share its @RealObject reference, self.
	@Implements(value = BaseScreen.class, isInAndroidSdk = false)
	public static class ShadowBaseScreen {
		@RealObject
		BaseScreen self;

		@Implementation
		protected void __constructor__(BaseGame game, String name) {
			// Only the game reference is kept; no stage or texture is created.
			self.game = game;
		}
	}

	@Implements(value = SplashScreen.class, isInAndroidSdk = false)
	public static class ShadowSplash extends ShadowBaseScreen {
		/**
		 * An empty body, so building a SplashScreen creates none of its libGDX objects.
		 */
		@Implementation
		protected void __constructor__(BaseGame game) {
		}
	}

	@Implements(value = AdultCheckScreen.class, isInAndroidSdk = false)
	public static class ShadowAdult extends ShadowBaseScreen {
		@Implementation
		protected void __constructor__(BaseGame game) {
		}
	}

	@Implements(value = TermScreen.class, isInAndroidSdk = false)
	public static class ShadowTerm extends ShadowBaseScreen {
		@Implementation
		protected void __constructor__(BaseGame game) {
		}
	}

	@Implements(value = DownloadScreen.class, isInAndroidSdk = false)
	public static class ShadowDownload extends ShadowBaseScreen {
		@Implementation
		protected void __constructor__(BaseGame game, BaseScreen parent) {
		}
	}

	@Implements(value = LoadingScreen.class, isInAndroidSdk = false)
	public static class ShadowLoading extends ShadowBaseScreen {
		/**
		 * Keeps the next screen so the routing test can check what waits behind the loading
		 * screen.
		 */
		@Implementation
		protected void __constructor__(BaseGame game, BaseScreen next) {
			((LoadingScreen) self).nextScreen = next;
		}
	}

	@Implements(value = PresentScreen.class, isInAndroidSdk = false)
	public static class ShadowAchievements extends ShadowBaseScreen {
		/**
		 * Sets game and the private returnScreen, the two references the back handling needs.
		 */
		@Implementation
		protected void __constructor__(BaseGame game, BaseScreen returnScreen) {
			self.game = game;
			ReflectionHelpers.setField(self, "returnScreen", returnScreen);
		}
	}

	// AdultCheckActor is not a BaseScreen, so this shadow declares its own @RealObject.
	@Implements(value = AdultCheckActor.class, isInAndroidSdk = false)
	public static class ShadowAdultActor {
		@RealObject
		AdultCheckActor self;

		@Implementation
		protected void __constructor__(AdultCheckCallback listener) {
			// Only the callback is kept; the click handlers report the chosen year through it.
			ReflectionHelpers.setField(self, "listener", listener);
		}
	}

	/** MainGame that keeps the screen it is given instead of showing it. */
	static class RecordingGame extends MainGame {
		BaseScreen screen;

		/**
		 * The argument passed to MainGame's constructor is null because no test here needs it.
		 */
		RecordingGame() {
			super(null);
		}

		/**
		 * Storing without showing means no screen's show or render runs, since those need GL.
		 */
		@Override
		public void setScreen(BaseScreen screen) {
			this.screen = screen;
		}

		@Override
		public BaseScreen getScreen() {
			return screen;
		}
	}

	// Sets both preference flags, forces the private splashDone to assetsLoaded, calls the private
	// proceed and returns the screen it chose.
	private static BaseScreen afterSplash(boolean termAgree, boolean adultCheck, boolean assetsLoaded) {
		AppPreferences.getInstance().putBoolean("keyTermAgree", termAgree);
		AppPreferences.getInstance().putBoolean("keyAdultCheck", adultCheck);
		RecordingGame game = new RecordingGame();
		SplashScreen splash = new SplashScreen(game);
		ReflectionHelpers.setField(splash, "splashDone", assetsLoaded);
		ReflectionHelpers.callInstanceMethod(splash, "proceed");
		return game.screen;
	}

	@Test
	public void splashRoutesOnTheTermsAndAgeFlags() {
		// From the four rows: age unchecked always leads to the age check whatever the terms flag,
		// terms not agreed with age checked leads to the terms, and both set leads to the
		// download.
		assertTrue(afterSplash(true, true, true) instanceof DownloadScreen);
		assertTrue(afterSplash(true, false, true) instanceof AdultCheckScreen);
		assertTrue(afterSplash(false, true, true) instanceof TermScreen);
		assertTrue(afterSplash(false, false, true) instanceof AdultCheckScreen);
		// while the global assets still load, the same target waits behind the loading screen
		BaseScreen waiting = afterSplash(false, true, false);
		assertTrue(waiting instanceof LoadingScreen);
		assertTrue(((LoadingScreen) waiting).nextScreen instanceof TermScreen);
	}

	@Test
	public void adultCheckTakesTheBirthYearFromTheDigitsAndGoesOn() {
		AppPreferences.getInstance().putBoolean("keyTermAgree", true);
		RecordingGame game = new RecordingGame();
		// The actor reports to an AdultCheckScreen built on the recording game, so that screen's
		// routing decides the next screen.
		AdultCheckActor actor = new AdultCheckActor(new AdultCheckScreen(game));
		// the two digits of 19xy wrap: 9 up gives 0, 0 down gives 9, so the year is 1909
		ReflectionHelpers.setField(actor, "decadeIndex", 9);
		ReflectionHelpers.setField(actor, "yearIndex", 0);
		actor.clickUp1();
		actor.clickDown2();
		assertEquals(0, (int) ReflectionHelpers.getField(actor, "decadeIndex"));
		assertEquals(9, (int) ReflectionHelpers.getField(actor, "yearIndex"));
		// Enter with 1909 stores keyAdultCheck; since keyTermAgree was set true first, the next
		// screen is the download.
		actor.clickEnter();
		assertTrue(AppPreferences.getInstance().getBoolean("keyAdultCheck", false));
		assertTrue(game.screen instanceof DownloadScreen);
	}

	@Test
	public void agreeingToTheTermsSendsTheUserInfoAndGoesToTheDownload() throws Exception {
		// This test runs its own server; the finally block stops it even when an assertion fails.
		GameServer server = new GameServer().start();
		try {
			server.pointAppConfig();
			AppPreferences.getInstance().putBoolean("keyTermAgree", false);
			RecordingGame game = new RecordingGame();
			// proceed(true) is the agree path: it stores the flag and moves to the download at
			// once.
			new TermScreen(game).proceed(true);
			assertTrue(AppPreferences.getInstance().getBoolean("keyTermAgree", false));
			assertTrue(game.screen instanceof DownloadScreen);
			String uid = AppPreferences.getInstance().deviceUuid;
			// The user info is sent off the test thread, so this polls up to 100 times at 100 ms
			// for the device's uuid to reach the server.
			for (int i = 0; i < 100 && !server.users.containsKey(uid); i++) Thread.sleep(100);
			assertTrue(server.users.containsKey(uid));
		} finally {
			server.stop();
		}
	}

	@Test
	public void globalAssetsAreQueuedOnceAndAgainAfterAPause() {
		// Marks the opening as already seen so that it is not queued, which keeps the count at 4.
		AppPreferences.getInstance().putBoolean("keyShowOpeningCheck", true);
		GlobalAssets assets = GlobalAssets.getInstance();
		RecordingGame game = new RecordingGame();
		assertTrue(assets.loadAssets(game, false));
		int queued = assets.assetManager.getQueuedAssets();
		assertEquals(4, queued); // two fonts, two atlases; the opening was seen already
		// the cameras are y-down, so the fonts load flipped as the atlas regions are
		for (AssetDescriptor<?> queuedAsset : ReflectionHelpers.<Array<AssetDescriptor<?>>>getField(assets.assetManager, "loadQueue")) {
			if (queuedAsset.type == BitmapFont.class) {
				assertTrue(queuedAsset.fileName, ((BitmapFontParameter) queuedAsset.params).flip);
			}
		}
		// A second call without the force flag queues nothing new; passing true queues the same 4
		// again, so the total becomes 8.
		assertTrue(assets.loadAssets(game, false));
		assertEquals(queued, assets.assetManager.getQueuedAssets());
		assertTrue(assets.loadAssets(game, true));
		assertEquals(2 * queued, assets.assetManager.getQueuedAssets());
		assets.dispose2();
	}

	@Test
	public void backOnTheAchievementListReturnsToTheCallingScreen() {
		// Runnables are collected instead of run, so the test controls when the screen switch
		// happens.
		final List<Runnable> posted = new ArrayList<Runnable>();
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class },
				(proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) posted.add((Runnable) args[0]);
					return null;
				});
		RecordingGame game = new RecordingGame();
		// Built through ShadowBaseScreen, so the caller screen holds only the game reference.
		BaseScreen caller = new BaseScreen(game, "caller");
		game.setScreen(new PresentScreen(game, caller));
		// Back returns true and posts exactly one runnable; the screen changes only when that
		// runnable runs.
		assertTrue(game.handlesBackPress());
		assertEquals(1, posted.size());
		posted.get(0).run();
		assertSame(caller, game.getScreen());
	}
}
