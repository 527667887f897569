/*
 * Builds a launch intent for one of this app's own activities and wraps it, with the app's label
 * and icon, in the launcher's install-shortcut broadcast.
 */
package com.garmenia.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * Puts a launcher shortcut to an activity of this app on the home screen (launcher broadcast; needs
 * the INSTALL_SHORTCUT permission).
 */
public class ShortcutHelper {
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	public static void installShortcut(Context context, String activityClassName) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// activityClassName must be the full class name of an activity in this package.
		launch.setComponent(new ComponentName(context.getPackageName(), activityClassName));

		ApplicationInfo info = context.getApplicationInfo();
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getPackageManager().getApplicationLabel(info));
		// An icon id of 0 means the app declares no icon, so no icon extra is sent.
		if (info.icon != 0) {
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, info.icon));
		}
		// False asks the launcher not to add the shortcut again when one exists.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
}
