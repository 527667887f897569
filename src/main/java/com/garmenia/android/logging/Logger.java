/*
 * Four log levels, each taking a tag and a message.
 */
package com.garmenia.android.logging;

public interface Logger {
	void info(String tag, String msg);
	void debug(String tag, String msg);
	void error(String tag, String msg);
	void verbose(String tag, String msg);
}
