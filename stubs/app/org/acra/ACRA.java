package org.acra;

import android.app.Application;
import android.util.Log;

import org.acra.a.a;

/**
 * Stand-in for ACRA 4.5 (the served artifact lacks the obfuscated names the game calls). init reads
 * the org.acra.a.a annotation on the Application class; without it nothing is set up and
 * getErrorReporter throws, as in the library. Reports stay on the device (ErrorReporter).
 */
public class ACRA {
	private static ErrorReporter errorReporter = null;

	public static void init(Application app) {
		a config = app.getClass().getAnnotation(a.class);
		if (config == null) {
			Log.e("ACRA", "ACRA#init called but no annotation on Application " + app.getPackageName());
			return;
		}
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// A second init (a new Application in the same process) keeps the original handler behind it.
		if (previous instanceof ErrorReporter) {
			previous = ((ErrorReporter) previous).previous;
		}
		errorReporter = new ErrorReporter(app, config.e(), previous);
		Thread.setDefaultUncaughtExceptionHandler(errorReporter);
	}

	public static ErrorReporter getErrorReporter() {
		if (errorReporter == null) {
			throw new IllegalStateException("Cannot access ErrorReporter before ACRA#init");
		}
		return errorReporter;
	}
}
