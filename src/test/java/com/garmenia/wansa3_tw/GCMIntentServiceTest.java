/*
 * Robolectric tests of push handling with GameServer as the push server. PushHelper.register gets
 * an id through GCMRegistrar and starts GCMIntentService with it. Handling that intent sends the
 * id to server.push.regIds, unregister takes it away again, and a message intent posts a
 * notification. Intents are handled by creating the service and calling onHandleIntent on the test
 * thread.
 */
package com.garmenia.wansa3_tw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garmenia.android.push.PushHelper;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;

/** Push: registration through PushHelper and the GCM stand-in to the push server, unregistering, a message. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	private GameServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
		server.pointAppConfig();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void handle(Intent intent) {
		// Calls onHandleIntent directly on the created service, so the intent is handled on the
		// test thread instead of a worker.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	/**
	 * Polls every 10 ms for up to 500 tries, about five seconds, for work that finishes after
	 * handle returns.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; !condition.call(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(10);
		}
	}

	@Test
	public void registrationHandsTheIdToThePushServerAndUnregisterTakesItBack() throws Exception {
		PushHelper.register(app);
		final String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(regId, registration.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));

		handle(registration);
		waitFor(() -> GCMRegistrar.j(app));
		assertTrue(server.push.regIds.contains(regId));

		// an id already on the server is not sent again
		server.push.regIds.clear();
		PushHelper.register(app);
		// For an id the registrar already treats as sent, no service intent is started. After 100
		// ms the cleared server list is still empty.
		assertNull(shadowOf(app).getNextStartedService());
		Thread.sleep(100);
		assertTrue(server.push.regIds.isEmpty());

		// Put back so that unregister has an id to remove. getRegistrationId then returns an empty
		// string.
		server.push.regIds.add(regId);
		PushHelper.unregister(app);
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		handle(shadowOf(app).getNextStartedService());
		assertFalse(server.push.regIds.contains(regId));
		assertFalse(GCMRegistrar.j(app));
	}

	@Test
	public void storedIdNotYetOnTheServerIsSentOnRegister() throws Exception {
		// Stores regId straight into the registrar's preferences, so register finds an id not yet
		// sent and has to upload it.
		app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "kept-id").commit();
		PushHelper.register(app);
		waitFor(() -> GCMRegistrar.j(app));
		assertTrue(server.push.regIds.contains("kept-id"));
	}

	@Test
	public void messageBecomesThePushNotification() {
		handle(new Intent(GCMRegistrar.ACTION_MESSAGE).putExtra("ticker", "새 선물이 도착했습니다")
				.putExtra("linkUrl", "http://www.server.example/event"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts under id 13091. The ticker extra becomes tickerText, and the icon is
		// push_icon.
		Notification n = shadowOf(manager).getNotification(13091);
		assertEquals("새 선물이 도착했습니다", n.tickerText.toString());
		assertEquals(R.drawable.push_icon, n.icon);
	}
}
