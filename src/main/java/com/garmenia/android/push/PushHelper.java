/*
 * Static helpers around GCM push. register, unregister and shutdown run only on API level 8 or
 * later, and showNotification2 posts a push message as a status-bar notification. register first
 * needs a network check to pass. It then either requests a new registration id with the sender id,
 * or may pass an existing id to GCMIntentService.registerDevice. showNotification2 builds one
 * notification whose tap opens the link and whose sound or vibration follows the current ringer
 * mode.
 */
package com.garmenia.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.garmenia.android.NetworkUtils;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.GCMIntentService;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;

public class PushHelper {
	public static void register(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // 2.2 이상
			// When this check fails, the method returns without registering.
			if (NetworkUtils.checkNetworkWithToast(context, false, null, false)) {
				requireConfig("http://push.example/gcm/", "SERVER_URL");
				requireConfig("YOUR_GCM_SENDER_ID", "SENDER_ID");

				com.google.android.gcm.GCMRegistrar.a(context);
				com.google.android.gcm.GCMRegistrar.b(context);

				final String s = com.google.android.gcm.GCMRegistrar.getRegistrationId(context);
				// An empty id means no registration exists yet. The GCM library registers
				// asynchronously, so the new id is not available when this call returns.
				if (TextUtils.isEmpty(s)) { // Registration Id 얻기
					com.google.android.gcm.GCMRegistrar.register(context, new String[] {"YOUR_GCM_SENDER_ID"});
				} else {
					// The existing id goes to registerDevice only when j returns false for this
					// context.
					if(!com.google.android.gcm.GCMRegistrar.j(context)) {
						GCMIntentService.registerDevice(context, s);
					}
				}
			}
		}
	}
	
  public static void showNotification2(Context ctx, String tickerText, String linkUrl, String intentActionView) {
  	Log2.debug("GCMMain", "showNotification() content = " + tickerText + " linkUrl = " + linkUrl);
  	
  	// A null or empty action falls back to ACTION_VIEW, so a tap opens linkUrl in whatever handles
  	// that URI. linkUrl must not be null, since Uri.parse rejects null.
  	String action = TextUtils.isEmpty(intentActionView) ? Intent.ACTION_VIEW : intentActionView;
  	// With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and its
  	// extras are replaced.
  	PendingIntent pi = PendingIntent.getActivity(ctx, 0 , new Intent(action, Uri.parse(linkUrl)), PendingIntent.FLAG_UPDATE_CURRENT);
  	
  	NotificationManager notiMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
  	CharSequence contentTitle = ctx.getString(R.string.push_noti_notification_title);
  	long when = System.currentTimeMillis();
  	Notification n = new Notification(R.drawable.push_icon, null, when);
    // Lights are added to the local defaults here, but they are stored on the notification only
    // after the fields below are set.
    int defaults = n.defaults | Notification.DEFAULT_LIGHTS;

  	n.setLatestEventInfo(ctx, contentTitle, tickerText, pi);

  	n.tickerText = tickerText;
  	n.number = 0;
  	n.icon = R.drawable.push_icon;
  	// FLAG_AUTO_CANCEL removes the notification once it is tapped. The LED blinks 300 ms on and
  	// 1000 ms off.
  	n.flags = n.flags | Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
  	
    n.defaults = defaults;
    n.ledOnMS = 300;
    n.ledOffMS = 1000;
    n.sound = null;

  	// Reread so the ringer branch builds on the lights default. Normal mode or an unknown mode
  	// adds the default sound and the notification ringtone, vibrate mode adds vibration, and
  	// silent mode adds nothing.
  	defaults = n.defaults;
  	AudioManager manager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
  	switch (manager.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
			defaults  = defaults | Notification.DEFAULT_SOUND;
			n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			defaults  = defaults | Notification.DEFAULT_VIBRATE;
			break;
		case AudioManager.RINGER_MODE_SILENT:
			break;
		default:
			defaults  = defaults | Notification.DEFAULT_SOUND;
			n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			break;
  	}
  	
  	n.defaults = defaults;

		// The fixed id 13091 means each new push replaces the previous notification instead of
		// stacking.
		notiMgr.notify(13091, n);
	}

	/**
	 * Throws NullPointerException with a localized message naming the setting when detail is null,
	 * and does nothing otherwise.
	 */
	private static void requireConfig(Object detail, String name) {
		if (detail == null) {
			Context ctx = BaseApplication.getAppContext();
			throw new NullPointerException(ctx.getString(R.string.gcm_error_config, name));
		}
	}

	public static void unregister(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // 2.2 이상
			if (NetworkUtils.checkNetworkWithToast(context, false, null, false)) {
				final String deviceId = com.google.android.gcm.GCMRegistrar.getRegistrationId(context);
				// c is called only when a registration id exists.
				if (!TextUtils.isEmpty(deviceId)) {
					com.google.android.gcm.GCMRegistrar.c(context);
				}
			}
		}
	}
	
	public static void shutdown(Context context) { // GCM 종료
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // 2.2 이상
			 com.google.android.gcm.GCMRegistrar.d(context);
		}
	}	
}
