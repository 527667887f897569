package com.garmenia.config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import com.garmenia.android.logging.Log2;

/**
 * Default handler for uncaught exceptions. With logging on it writes the stack trace to
 * "<dir>/crash_<time>.txt"; then it hands the exception on to the handler it replaces (the crash
 * reporter that ACRA.init installed), so that one still reports it and the process still ends.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final String dir;
	private final boolean logging;
	private final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(String dir, boolean logging) {
		this.dir = dir;
		this.logging = logging;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (logging && dir != null) {
			File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
			try {
				PrintWriter out = new PrintWriter(new FileWriter(file));
				ex.printStackTrace(out);
				out.close();
			} catch (IOException e) {
				Log2.error("CrashHandler", "crash log not written: " + e);
			}
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
