package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (gcm.jar, not served; Google's GCM service is
 * shut down). Only the names the app calls, in their ProGuard form: a = checkDevice, b = checkManifest,
 * j = isRegisteredOnServer, c = unregister, d = onDestroy. Google's side of a registration is played
 * here: register makes an id and hands it to the app's GCMIntentService as a REGISTRATION intent.
 */
public final class GCMRegistrar {
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_REG_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** checkDevice: GCM needs Android 2.2 (API 8). */
	public static void a(Context context) {
		if (android.os.Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	/** checkManifest: the app must declare its GCMIntentService. */
	public static void b(Context context) {
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClassName(context)), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + serviceClassName(context) + " in the manifest");
		}
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		String regId = "standin-" + UUID.randomUUID();
		prefs(context).edit().putString(KEY_REG_ID, regId).putBoolean(KEY_ON_SERVER, false).commit();
		context.startService(serviceIntent(context).putExtra(EXTRA_REGISTRATION_ID, regId));
	}

	/** isRegisteredOnServer */
	public static boolean j(Context context) {
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	/** unregister: drops the id and tells the app's service, as Google's answer would. */
	public static void c(Context context) {
		String regId = getRegistrationId(context);
		prefs(context).edit().remove(KEY_REG_ID).commit();
		context.startService(serviceIntent(context).putExtra(EXTRA_UNREGISTERED, regId));
	}

	/** onDestroy: this stand-in holds no receiver or retry timer to release. */
	public static void d(Context context) {
	}

	private static Intent serviceIntent(Context context) {
		return new Intent(ACTION_REGISTRATION).setClassName(context, serviceClassName(context));
	}

	static String serviceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
