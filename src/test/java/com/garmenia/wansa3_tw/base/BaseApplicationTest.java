/*
 * Checks under Robolectric what BaseApplication leaves behind once the process has started, then
 * drives a CrashHandler directly. The first test only reads state set up before it ran: the
 * context, the device preferences, and the app name, version and event hit read through n.b() and
 * n.hits. The second test swaps the process-wide default uncaught-exception handler and puts the
 * old one back in finally, so later tests keep it.
 */
package com.garmenia.wansa3_tw.base;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garmenia.android.lib.AndroidLib;
import com.garmenia.config.CrashHandler;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.google.a.a.a.n;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void processStartSetsUpContextPrefsAnalyticsAndCrashReports() {
		assertNotNull(BaseApplication.getAppContext());
		// AndroidLib keeps the first application of the process (initAndroidLibrary sets it only once)
		assertTrue(AndroidLib.getInstance().getContext() instanceof BaseApplication);
		assertFalse(AppPreferences.getInstance().deviceUuid.isEmpty());
		assertNotNull(AppPreferences.getInstance().deviceModel);
		assertEquals(BaseApplication.getAppContext().getString(R.string.app_name), n.b().appName);
		assertEquals(BaseApplication.getAppContext().getString(R.string.version_name), n.b().appVersion);
		// Passing the joined hits as the assertion message puts every recorded hit into the
		// failure text.
		assertTrue(n.hits.toString(), n.hits.toString().contains("event BaseApplication/Market/google/"));
		// the annotation on BaseApplication configured the crash reporter
		assertNotNull(ACRA.getErrorReporter());
		assertEquals("https://reports.example/acra-app/_design/acra-storage/_update/report", ACRA.getConfig().formUri());
	}

	@Test
	public void crashHandlerWritesItsLogAndHandsOnToTheHandlerItReplaced() throws Exception {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// This must be installed before the CrashHandler is built, because the test expects the
		// handler being replaced to receive the crash, exactly once and as the same exception
		// object.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		try {
			CrashHandler handler = new CrashHandler(tmp.getRoot().getAbsolutePath(), true);
			RuntimeException crash = new RuntimeException("boom");
			handler.uncaughtException(Thread.currentThread(), crash);
			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
			// The temporary folder starts empty, so exactly one file afterwards must be the log
			// this handler wrote, and its text must contain the exception message.
			File[] logs = tmp.getRoot().listFiles();
			assertEquals(1, logs.length);
			assertTrue(new String(java.nio.file.Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom"));
		} finally {
			// Restoring in finally keeps the collecting lambda from catching crashes in later
			// tests, even if an assertion above fails.
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}
}
