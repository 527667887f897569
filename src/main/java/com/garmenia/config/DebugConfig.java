package com.garmenia.config;

import com.garmenia.wansa3_tw.assets.AppConfig;

/**
 * Whether this is a developer's build: the same switch as logging (AppConfig). While it is on,
 * errors are not sent to analytics.
 */
public class DebugConfig {
	private static final DebugConfig instance = new DebugConfig();

	public static DebugConfig getInstance() {
		return instance;
	}

	public boolean isDebugging() {
		return AppConfig.getInstance().isLoggingEnabled();
	}
}
