package org.acra;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

/**
 * Stand-in for ACRA's ErrorReporter (a(Throwable) = handleSilentException). Each report is written
 * as "FIELD=value" lines, for the fields the annotation lists, into the app's files dir under
 * "acra/"; nothing is sent. As the default uncaught-exception handler it writes the report and
 * then hands the exception on to the handler it replaced.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final ReportField[] fields;
	final Thread.UncaughtExceptionHandler previous;

	ErrorReporter(Context context, ReportField[] fields, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.fields = fields;
		this.previous = previous;
	}

	/** Writes a report without crashing; returns the report file, or null if it could not be written. */
	public File a(Throwable e) {
		File dir = new File(context.getFilesDir(), "acra");
		dir.mkdirs();
		String id = UUID.randomUUID().toString();
		File report = new File(dir, System.currentTimeMillis() + "-" + id + ".stacktrace");
		try {
			FileWriter out = new FileWriter(report);
			try {
				for (ReportField field : fields) {
					out.write(field + "=" + value(field, id, e).replace("\n", "\\n") + "\n");
				}
			} finally {
				out.close();
			}
			return report;
		} catch (IOException io) {
			Log.w("ACRA", "report not written", io);
			return null;
		}
	}

	private String value(ReportField field, String id, Throwable e) {
		switch (field) {
		case REPORT_ID:
			return id;
		case APP_VERSION_CODE:
		case APP_VERSION_NAME:
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				return field == ReportField.APP_VERSION_CODE ? String.valueOf(info.versionCode) : String.valueOf(info.versionName);
			} catch (Exception ex) {
				return "";
			}
		case PACKAGE_NAME:
			return context.getPackageName();
		case PHONE_MODEL:
			return String.valueOf(Build.MODEL);
		case BRAND:
			return String.valueOf(Build.BRAND);
		case ANDROID_VERSION:
			return String.valueOf(Build.VERSION.RELEASE);
		case TOTAL_MEM_SIZE:
			return String.valueOf(Runtime.getRuntime().maxMemory());
		case AVAILABLE_MEM_SIZE:
			return String.valueOf(Runtime.getRuntime().freeMemory());
		case STACK_TRACE:
			if (e == null) {
				return "";
			}
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			return trace.toString();
		default:
			return "";
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		a(e);
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
