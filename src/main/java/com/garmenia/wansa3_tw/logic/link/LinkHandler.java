package com.garmenia.wansa3_tw.logic.link;

import android.app.Activity;

/**
 * In-game link handling before MessageUtils.openUrl falls back to the browser (ACTION_VIEW). The
 * game opens no link of its own kind, so every link goes to the browser.
 */
public class LinkHandler {

	/**
	 * @return true if the link was handled here, false to let the caller open it with ACTION_VIEW
	 */
	public static boolean handleLink(String url, Activity activity) {
		return false;
	}
}
