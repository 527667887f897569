/*
 * Checks connectivity and, when the device is offline, tells the user with either a toast or a
 * retry/cancel dialog. checkNetworkWithToast picks the way: a callback gets the dialog, and no
 * callback gets a toast, shown at once or posted to the game host. The static dialogShowing flag
 * keeps to one dialog at a time. It is set here and cleared by the three dialog listeners, or when
 * show throws.
 */
package com.garmenia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.main.MainGame;

public class NetworkUtils {

	static boolean dialogShowing = false;

	public static void showNetworkFailDialog(Context context, NetworkCallback callback) {
		// While a dialog is already up, this call shows nothing and its callback is never called.
		if (dialogShowing)
			return;
		if (context != null) {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing())
					return;
			}
		} else {
			return;
		}
		dialogShowing = true;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setTitle(R.string.network_fail_dialog_title);
		alertDialog.setMessage(R.string.network_fail_dialog_message);
		alertDialog.setPositiveButton(context.getString(R.string.retry), new RetryClickListener(context, callback));

		alertDialog.setNegativeButton(context.getString(R.string.cancel), new CancelClickListener(context, callback));
		alertDialog.setOnCancelListener(new CancelListener(context, callback));

		// If show throws, the flag is reset so later calls are not blocked forever.
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			dialogShowing = false;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network means there is no connection at all.
			if (cm.getActiveNetworkInfo() != null) {
				return cm.getActiveNetworkInfo().isConnected();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean checkNetwork(Context context, boolean showfaildialog, NetworkCallback callback) {
		return checkNetworkWithToast(context, showfaildialog, callback, false);
	}

	public static boolean checkNetworkWithToast(Context context, boolean showfaildialog, NetworkCallback callback,
			boolean toast) {
		// Returns false whenever the device is offline, whether or not a message was shown;
		// showfaildialog false means nothing is shown.
		if (!isNetworkConnected(context)) {
			if (showfaildialog) {
				if (callback == null) {
					if (toast) {
						MainGame.host.postTask(new ToastRunnable(context));
					} else {
						Toast.makeText(context, R.string.network_fail_dialog_message, Toast.LENGTH_LONG).show();
					}
				} else {
					showNetworkFailDialog(context, callback);
				}
			}
			return false;
		}
		return true;
	}
}
