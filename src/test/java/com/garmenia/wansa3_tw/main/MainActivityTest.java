/*
 * Launches the real MainActivity under Robolectric against a local GameServer and checks its
 * startup wiring: host, Gdx.app, video player and game layout. It also checks the version check
 * dialog for both server outcomes, the back-press exit window and the restored video volume.
 * Native libGDX loading is switched off once per class so the backend can start without native
 * libraries. The version check answers on an HTTP thread, so awaitDialog polls the main looper
 * until a dialog appears.
 */
package com.garmenia.wansa3_tw.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private GameServer server;

	@BeforeClass
	public static void noGdxNatives() {
		// Set before any activity is built, since the libGDX Android backend otherwise tries to
		// load its native libraries.
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startsTheGameOverTheVideoAndOffersANewerVersion() throws Exception {
		// The server reports version code 99, which the test treats as newer than the app's own,
		// so the update prompt must appear.
		server.lastVersionCode = 99;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The activity serves both as the game's host and as the libGDX Application.
		assertSame(activity, MainGame.host);
		assertSame(activity, Gdx.app);
		assertNotNull(activity.getVideoPlayer());
		// The game layout is expected to hold exactly one child after setup.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.game_layout)).getChildCount());

		// the version check answers on its HTTP thread and prompts on the UI thread
		AlertDialog prompt = awaitDialog();
		assertEquals(activity.getString(R.string.version_update_dialog_message), shadowOf(prompt).getMessage());
		// The positive button must open the store listing: an ACTION_VIEW intent whose data is
		// AppConfig.getPromoUrl().
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main looper before reading the started activity.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(AppConfig.getPromoUrl(), store.getDataString());
	}

	@Test
	public void versionCheckWithTheServerFailingSaysSo() throws Exception {
		// With the server failing, the dialog shows the network error message instead of the
		// update prompt.
		server.failing = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(activity.getString(R.string.version_check_network_error), shadowOf(awaitDialog()).getMessage());
	}

	private static AlertDialog awaitDialog() throws InterruptedException {
		AlertDialog dialog = null;
		// Up to 150 rounds of 100 ms, 15 s in all; each round idles the main looper so that a
		// dialog posted from the HTTP thread gets shown.
		for (int i = 0; i < 150 && dialog == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		}
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	@Test
	public void backLeavesOnTheSecondPressWithinThreeSeconds() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first press only shows the finish toast and leaves the activity running.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.finish_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// the window closes after 3 s: the next press only warns again
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// A second press inside the 3 s window finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSavedVideoVolumeIsKeptAtStart() {
		// Stored before the activity is built so that its startup reads 0.3.
		AppPreferences.getInstance().putFloat("keyVideoSoundVolume", 0.3f);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reads the player's private volume field by reflection, with a tolerance of 0.0001.
		assertEquals(0.3f, (float) ReflectionHelpers.<Float>getField(activity.getVideoPlayer(), "volume"), 0.0001f);
	}
}
