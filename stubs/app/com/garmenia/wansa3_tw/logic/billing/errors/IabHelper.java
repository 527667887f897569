package com.garmenia.wansa3_tw.logic.billing.errors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.garmenia.android.logging.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play in-app billing helper (IabHelper). There is no store here: it answers
 * unpaid. Setup fails (billing unavailable) and a purchase ends as cancelled by the user. Only tests
 * set {@link #paid}; then setup succeeds and a purchase is owned until it is consumed. Answers come
 * later on the main thread, as the store's would.
 */
public class IabHelper {
	/** Set by tests only; the app never sets it. */
	public static boolean paid = false;

	static final int BILLING_UNAVAILABLE = 3;
	static final int USER_CANCELLED = -1005;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private boolean debug = false;
	private boolean disposed = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(final SetupFinishedListener listener) {
		final IabResult result = paid ? new IabResult(0, "Setup successful.")
				: new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
		post(new Runnable() {
			public void run() {
				listener.onSetupFinished(result);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final PurchaseFinishedListener listener) {
		final boolean ok = paid;
		if (ok) {
			owned.put(sku, new Purchase(sku));
		}
		post(new Runnable() {
			public void run() {
				if (ok) {
					listener.onPurchaseFinished(new IabResult(0, "Success"), owned.get(sku));
				} else {
					listener.onPurchaseFinished(new IabResult(USER_CANCELLED, "User canceled."), null);
				}
			}
		});
	}

	/** The store answers through the listeners, never through an activity result. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(owned));
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		final IabResult result = consume(purchase);
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void consumeAsync(final List purchases, final ConsumeMultiFinishedListener listener) {
		final List<IabResult> results = new ArrayList<IabResult>();
		for (Object p : purchases) {
			results.add(consume((Purchase) p));
		}
		post(new Runnable() {
			public void run() {
				listener.onConsumeMultiFinished(purchases, results);
			}
		});
	}

	public void dispose() {
		disposed = true;
	}

	private IabResult consume(Purchase purchase) {
		if (purchase == null || owned.remove(purchase.getSku()) == null) {
			return new IabResult(8, "Item not owned.");
		}
		return new IabResult(0, "Successful consume of sku " + purchase.getSku());
	}

	private void post(Runnable r) {
		if (debug) {
			Log2.debug("IabHelper", "answer queued");
		}
		if (!disposed) {
			handler.post(r);
		}
	}
}
