package com.garmenia.wansa3_tw;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garmenia.android.logging.Log2;
import com.garmenia.android.push.PushHelper;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * GCM intents for this app: a registration id goes to the push server, an unregistration is passed
 * on to it, and a message becomes the push notification.
 */
public class GCMIntentService extends IntentService {
	/** The push server (PushHelper's SERVER_URL); a run may point it elsewhere. */
	public static String serverUrl = "http://push.example/gcm/";

	public GCMIntentService() {
		super("GCMIntentService");
	}

	/**
	 * Sends the registration id to the push server on a worker thread and marks the device
	 * registered there once the server accepts it.
	 */
	public static void registerDevice(final Context context, final String regId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (post("register", regId)) {
					GCMRegistrar.setRegisteredOnServer(context, true);
				}
			}
		}).start();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
			if (!TextUtils.isEmpty(regId)) {
				registerDevice(this, regId);
			} else if (unregistered != null) {
				post("unregister", unregistered);
				GCMRegistrar.setRegisteredOnServer(this, false);
			}
		} else if (GCMRegistrar.ACTION_MESSAGE.equals(intent.getAction())) {
			String ticker = intent.getStringExtra("ticker");
			String linkUrl = intent.getStringExtra("linkUrl");
			if (!TextUtils.isEmpty(ticker) && linkUrl != null) {
				PushHelper.showNotification2(this, ticker, linkUrl, intent.getStringExtra("action"));
			}
		}
	}

	/** POSTs regId to serverUrl + path; true on HTTP 200. */
	static boolean post(String path, String regId) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
			try {
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				try {
					out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
				} finally {
					out.close();
				}
				int code = conn.getResponseCode();
				return code == 200;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log2.error("GCMIntentService", "push server " + path + " failed: " + e);
			return false;
		}
	}
}
