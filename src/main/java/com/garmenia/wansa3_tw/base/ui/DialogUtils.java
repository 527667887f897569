package com.garmenia.wansa3_tw.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.garmenia.wansa3_tw.R;

/**
 * Class for dialogs.
 * 
 */
public class DialogUtils {

	/**
	 * Only the most recently shown progress dialog is tracked here.
	 */
	private static ProgressDialog progressDialog = null;

	/**
	 * The reference is cleared after dismissing, so repeated calls are no-ops.
	 */
	public static void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Shows the unknown failure dialog.
	 * 
	 * @param activity the activity
	 * @return true if successful otherwise false
	 */
	public static boolean showUnknownFailDialog(Activity activity) {
		// Returns false and shows nothing when activity is null.
		if (activity == null)
			return false;
		return showErrorDialog(activity, activity.getString(R.string.unknown_fail_dialog_message), true);
	}
	
	/**
	 * The result only means activity was non-null; a failure in show() is printed and true is
	 * still returned.
	 */
	public static boolean showMessageDialog(Activity activity, int msgId) {
		if (activity == null)
			return false;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setMessage(msgId);
		// Both the button and cancel call MainGame.host.exitGame().
		builder.setPositiveButton(activity.getString(R.string.confirm), new OkCloseListener());
		builder.setOnCancelListener(new CancelCloseListener());

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Shows the error dialog.
	 * 
	 * @param activity the activity
	 * @param msg the error message
	 * @param quitApp states whether the game will end after showing error
	 * @return true if successful otherwise false
	 */
	public static boolean showErrorDialog(Activity activity, String msg, boolean quitApp) {
		// With quitApp false the button and cancelling only close the dialog.
		if (activity == null)
			return false;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.unknown_fail_dialog_title);
		builder.setMessage(msg);
		builder.setPositiveButton(activity.getString(R.string.confirm), new PositiveClickListener(quitApp));
		if (quitApp)
			builder.setOnCancelListener(new CancelDismissListener());

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Touching outside never dismisses it; back cancels only when cancelable is true. A new call
	 * replaces the tracked reference without dismissing an earlier dialog.
	 */
	public static boolean showProgress(Activity activity, boolean cancelable) {
		if (activity != null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(activity.getText(R.string.loading));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(cancelable);
			progressDialog.show();
			return true;
		} else
			return false;
	}

	/**
	 * Shows the hacked app detect dialog.
	 * 
	 * @param activity the activity
	 * @return true if successful otherwise false
	 */
	public static boolean showHackDetectedDialog(Activity activity) {
		// Both the button and cancel call exitGame.
		if (activity == null)
			return false;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.hack_app_detect_dialog_title);
		builder.setMessage(R.string.hack_app_detect_dialog_content);
		builder.setPositiveButton(activity.getString(R.string.confirm), new OkExitListener());
		builder.setOnCancelListener(new CancelExitListener());

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Shows the update dialog; its button opens the promo (store) page.
	 */
	public static boolean showUpdateDialog(Activity activity) {
		if (activity == null)
			return false;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.version_update_dialog_message);
		builder.setPositiveButton(activity.getString(R.string.confirm), new OpenLinkClickListener(activity));
		builder.setOnCancelListener(new CancelCloseListener());

		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Determines whether a dialog can be shown.
	 * 
	 * @param activity the activity
	 * @return always true
	 */
	public static boolean canShowDialog(Activity activity) {
		// Ignores activity and always allows a dialog.
		return true;
	}
}
