/* Stand-in for the tracker SDK's abstract base of ADBrixTracer (not in the repo): keys, context and the toast popup. */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.widget.Toast;

public abstract class AdPOPcornTracer2 {
	protected Context context;
	protected String appKey, hashKey, market, activityId;
	protected boolean highSecurity, testServer;

	public AdPOPcornTracer2(String appKey, String hashKey, String market, boolean highSecurity, boolean testServer,
			Context context) {
		this.appKey = appKey;
		this.hashKey = hashKey;
		this.market = market;
		this.highSecurity = highSecurity;
		this.testServer = testServer;
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void initCustomIcon() {
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	/** Shows the campaign step message ("title: message (current/max)"). */
	public void makeToastPopup(boolean isPopup, String title, String message, int maxStep, int currentStep) {
		if (isPopup && context != null)
			Toast.makeText(context, title + ": " + message + " (" + currentStep + "/" + maxStep + ")", Toast.LENGTH_LONG)
					.show();
	}
}
