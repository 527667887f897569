/*
 * Routes static log calls to one Logger chosen once, when the class loads. AndroidLogger is used
 * if AppConfig reports logging enabled, else NullLogger, and later config changes don't switch it.
 */
package com.garmenia.android.logging;

import com.garmenia.wansa3_tw.assets.AppConfig;

public class Log2 {
	private static Logger delegate = (AppConfig.getInstance().isLoggingEnabled()) ? new AndroidLogger() : new NullLogger();
	
	public static void info(String tag, String msg) {
		delegate.info(tag, msg);
	}
	
	public static void debug(String tag, String msg) {
		delegate.debug(tag, msg);
	}
	
	public static void error(String tag, String msg) {
		delegate.error(tag, msg);
	}
	
	public static void verbose(String tag, String msg) {
		delegate.verbose(tag, msg);
	}
}
