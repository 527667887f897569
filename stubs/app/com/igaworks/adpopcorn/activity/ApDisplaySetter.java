/* Stand-in for the ad SDK's size scaler: design pixels (720 px wide) to this screen's pixels. */
package com.igaworks.adpopcorn.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ApDisplaySetter {
	public static double getInverseOfScale(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int shorter = Math.min(dm.widthPixels, dm.heightPixels);
		return shorter > 0 ? shorter / 720.0 : 1.0;
	}
}
