package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: the host's part, as Android would do it. Starts the stand-in servers on 127.0.0.1, points
 * the app's server settings at them and runs the app under Robolectric (the Application, then the launcher
 * activity or the activity named on the command line), prints what shows, lets the main looper run for a
 * few seconds and stops. Not a test.
 *
 * Usage: Start [main.MainActivity | pointshop.PointShopMainActivity | chat.ChatMainActivity | ...] [seconds]
 *        [the server's version code, or offline]
 */
public class Start {
	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("start.activity", args.length > 0 ? args[0] : "main.MainActivity");
		System.setProperty("start.seconds", args.length > 1 ? args[1] : "5");
		System.setProperty("start.version", args.length > 2 ? args[2] : "2");
		Result result = new JUnitCore().run(StartRun.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("start failed: " + failure.getMessage());
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
