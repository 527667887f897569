/*
 * Refresh-button handler that rereads the coin balance and redraws the label and list through
 * refreshPoints.
 */
package com.garmenia.wansa3_tw.pointshop;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final PointShopMainActivity activity;
	RefreshClickListener(PointShopMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.refreshPoints();
	}
}
