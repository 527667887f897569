/*
 * Static helpers that hand UI work to MainGame.host.postTask: showToast stores its text in
 * pendingMessage for ShowToastTask, and error reporting posts a ShowDialogTask and also sends the
 * throwable to ACRA and Analytics.
 */
package com.garmenia.wansa3_tw.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.logic.link.LinkHandler;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.texture.Analytics;

import org.acra.ACRA;

/**
 * Class used for messages such as toast and dialogs.
 * 
 */
public class MessageUtils {

	private static Runnable showToastTask = new ShowToastTask();
	/**
	 * Shared with ShowToastTask; a second showToast before the task runs overwrites the first, so
	 * only the latest text is shown.
	 */
	static String pendingMessage = "";
	static Toast toast = null;

	public static void showDefaultError() {
		showUnknownError((Throwable)null);
	}

	public static void reportAndShowError(final int displayMessage, Throwable e) {

		// With no host the dialog is skipped, but the error is still reported below.
		if (MainGame.host != null) {
			MainGame.host.postTask(new ShowDialogTask(displayMessage));
		}

		ACRA.getErrorReporter().handleSilentException(e);
		Analytics.reportError(e, String.format("model = %s, os version = %s",
				AppPreferences.getInstance().deviceModel,
				AppPreferences.getInstance().osVersion),
				AppPreferences.getInstance().versionCode);
	}

	public static void showToast(String message) {

		pendingMessage = message;
		if (MainGame.host != null) {
			MainGame.host.postTask(showToastTask);
		}
	}

	public static void openUrl(String url, Activity activity) {

		try {
			// LinkHandler gets the first chance; if it returns false, or anything throws, the URL
			// opens with ACTION_VIEW, and a failure of that fallback is only printed.
			if(!LinkHandler.handleLink(url, MainGame.host.getActivity())) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				MainGame.host.getActivity().startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				MainGame.host.getActivity().startActivity(i);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	public static void showUnknownError(Throwable e) {
		reportAndShowError(R.string.unknown_fail_dialog_message, e);
	}
}
