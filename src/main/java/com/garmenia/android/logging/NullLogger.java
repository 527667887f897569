/*
 * Logger whose every method discards its input; Log2 picks it when logging is off.
 */
package com.garmenia.android.logging;

public class NullLogger implements Logger {

	@Override
	public void info(String tag, String msg) {	
	}

	@Override
	public void debug(String tag, String msg) {
	}

	@Override
	public void error(String tag, String msg) {	
	}

	@Override
	public void verbose(String tag, String msg) {
	}
}
