/*
 * Exercises MessageUtils and DialogUtils under Robolectric, with a GameDataTest.Host installed as
 * MainGame.host so the tests can count through host.exits how often the game was told to end.
 * setUp resets ACRA and builds a fresh Activity before each test, and tearDown clears
 * MainGame.host so no host leaks into other test classes. The unknown-error path is followed from
 * the .stacktrace file in the files dir, through the last entry of n.hits and the dialog text, to
 * the exit after its button. Link opening is checked through the next started Intent, with and
 * without an app that can handle it.
 */
package com.garmenia.wansa3_tw.base.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameDataTest;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.google.a.a.a.n;

import org.acra.ACRA;

@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {
	private GameDataTest.Host host;
	private Activity activity;

	@Before
	public void setUp() {
		// ACRA keeps the first Application of the process; each test here has a new one
		ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
		// Clearing the static field first is what lets this init take the current test's
		// application.
		ACRA.init((Application) BaseApplication.getAppContext());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		host = new GameDataTest.Host();
		host.activity = activity;
		// The code under test reaches the activity and the exit counter through MainGame.host, so
		// the host is wired to this test's activity before any test body runs.
		MainGame.host = host;
	}

	@After
	public void tearDown() {
		MainGame.host = null;
	}

	@Test
	public void errorIsReportedAndShownAndItsDialogEndsTheGame() throws Exception {
		MessageUtils.showUnknownError(new IllegalStateException("broken state"));
		// Idling the main looper runs anything posted to the main thread, so the report file, the
		// hit and the dialog exist before the checks.
		ShadowLooper.idleMainLooper();

		// Only names ending in .stacktrace are counted, so other files in the files dir cannot
		// change the expected count of one.
		File[] reports = BaseApplication.getAppContext().getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace"));
		assertEquals(1, reports.length);
		assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("broken state"));
		assertTrue(n.hits.get(n.hits.size() - 1).startsWith("exception"));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(BaseApplication.getAppContext().getString(R.string.unknown_fail_dialog_message),
				shadowOf(dialog).getMessage());
		// The click and a second idle let the button's work run; the game must then have been
		// ended exactly once.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, host.exits);
	}

	@Test
	public void linkOpensInTheBrowser() {
		MessageUtils.openUrl("http://www.server.example/app/wansa3_tw/promo.html", activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://www.server.example/app/wansa3_tw/promo.html", next.getDataString());
	}

	@Test
	public void aWidgetWithoutBackgroundLaysOutWithoutAnError() {
		new DefaultScrollContentWidget().layout();
		ShadowLooper.idleMainLooper();
		// A null latest dialog means layout raised no error dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void linkNoAppCanOpenIsDropped() {
		// With checkActivities(true), Robolectric starts only activities that something resolves,
		// so with nothing to open the link, openUrl must start nothing and must not throw.
		shadowOf(activity.getApplication()).checkActivities(true);
		MessageUtils.openUrl("http://www.server.example/app/wansa3_tw/promo.html", activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void errorDialogThatKeepsTheGameDoesNotEndItOnBack() {
		// With false as the last argument, cancelling the dialog, as the Back key does, must leave
		// the exit count at 0.
		DialogUtils.showErrorDialog(activity, "billing failed", false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(0, host.exits);
	}
}
