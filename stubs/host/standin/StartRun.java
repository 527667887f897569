package standin;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.garmenia.wansa3_tw.assets.AppConfig;

/**
 * Run by Start inside Robolectric's sandbox: the host's part of the start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
	private final List<Dialog> seen = new ArrayList<Dialog>();
	private int toasts = 0;

	@Test
	public void run() throws Exception {
		// libGDX's natives can't load here (the host's part; README)
		GdxNativesLoader.disableNativesLoading = true;
		GameServer server = new GameServer().start();
		server.pointAppConfig();
		server.log = true;
		// the server's version setting: a number newer than the app's shows the update prompt; "offline"
		// stops the server, so the version check ends in the network-error dialog
		String version = System.getProperty("start.version", "2");
		if (version.equals("offline")) {
			server.stop();
		} else {
			server.lastVersionCode = Integer.parseInt(version);
		}
		System.out.println("[start] chat server: " + new ChatServer().start().point().address());
		System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("[start] game server: " + server.url() + " (version " + version + "; the app's is "
				+ RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
						RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode + ")");

		// the launcher activity first, as Android would; then the activity named on the command line
		Activity activity = start("main.MainActivity");
		String name = System.getProperty("start.activity", "main.MainActivity");
		if (name.equals("offerwall")) {
			// the offer wall as the point shop opens it: its "free charge" button
			idleFor(2);
			activity = start("pointshop.PointShopMainActivity");
			activity.findViewById(com.garmenia.wansa3_tw.R.id.pointshop_go_button).performClick();
			// Robolectric records a startActivity call instead of starting the activity, so the
			// intent that the button sent is read from the shadow and the next activity is built
			// here by hand.
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = start(Class.forName(next.getComponent().getClassName()), next);
		} else if (!name.equals("main.MainActivity")) {
			idleFor(2);
			activity = start(name);
		}
		idleFor(Integer.parseInt(System.getProperty("start.seconds", "5")));

		printTexts(activity.getWindow().getDecorView(), "[start] text: ");
		server.stop();
		System.out.println("[start] stopped");
	}

	private Activity start(String name) throws Exception {
		Class<?> type = Class.forName(name.startsWith("com.") ? name : "com.garmenia.wansa3_tw." + name);
		// Android starts an activity with only the extras its caller gives, but every activity
		// started through this method also gets the notice URL as the extra intent_servser_url,
		// the launcher activity included.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("intent_servser_url", AppConfig.getNoticeUrl());
		return start(type, intent);
	}

	private Activity start(Class<?> type, Intent intent) {
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
		System.out.println("[start] activity: " + activity.getClass().getName());
		return activity;
	}

	private void idleFor(int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + 1000L * seconds;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			report();
			Thread.sleep(100);
		}
	}

	private void report() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!seen.contains(dialog)) {
				seen.add(dialog);
				System.out.println("[start] dialog: " + dialog.getClass().getSimpleName());
				if (dialog instanceof AlertDialog) {
					printTexts(dialog.getWindow().getDecorView(), "[start]   ");
				}
			}
		}
	}

	private static void printTexts(View view, String prefix) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(prefix + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), prefix);
			}
		}
	}
}
