/* Stand-in for the tracker SDK's progress display: a toast and a status-bar notification. */
package com.igaworks.adbrixtracersdk.cpe;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

public class CPEProgressHandler {
	public static void makeToastPopup(Context context, String title, String msg, int max, int cur, int ms) {
		Toast.makeText(context, title + "\n" + msg + " (" + cur + "/" + max + ")",
				ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void setNotification(Context context, String title, String msg) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = new Notification.Builder(context).setSmallIcon(android.R.drawable.star_on)
				.setContentTitle(title).setContentText(msg).build();
		nm.notify(0x1ad, n);
	}
}
