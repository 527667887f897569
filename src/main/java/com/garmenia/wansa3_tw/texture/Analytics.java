package com.garmenia.wansa3_tw.texture;

import android.text.TextUtils;
import android.util.Log;

import com.google.a.a.a.n;
import com.garmenia.config.DebugConfig;
import com.garmenia.wansa3_tw.assets.AppConfig;

/**
 * Convenience class for Google Analytics.
 * 
 */
public class Analytics {

	/**
	 * Pre-incremented before sending, so the first market event carries 1.
	 */
	private static long marketEventCount = 0;
	
	/**
	 * Logs a market event for the given category.
	 * 
	 * @param category the event category
	 */
	public static void logMarketEvent(String category) {
		// The last argument is the running count of market events since this class was loaded.
		n.b().c(category, "Market",
				AppConfig.getMarketName(), ++marketEventCount);
	}
	
	public static void logClickEvent(String category, String label, long amount) {
		n.b().c(category, "Click", label, amount);
	}
	
	/**
	 * Does nothing while DebugConfig reports debugging.
	 */
	public static void reportError(final Throwable throwable, String message, int verCode) {
		
		// only log errors if we are NOT debugging
		if(!DebugConfig.getInstance().isDebugging()) {
			
			String stackMessage = Log.getStackTraceString(throwable);
			// Falls back to the throwable's own message when no stack trace text is produced
			// (showDefaultError reports without one).
			if (TextUtils.isEmpty(stackMessage) && throwable != null) {
				stackMessage = throwable.getMessage();
			}
			n.b().c(null, throwable, true);
		}
	}
}
