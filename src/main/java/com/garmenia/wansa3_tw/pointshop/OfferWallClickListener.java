/*
 * Opens the ad SDK's offer wall over the point shop activity when the attached button is tapped.
 */
package com.garmenia.wansa3_tw.pointshop;

import android.view.View;

import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

class OfferWallClickListener implements View.OnClickListener {
	final PointShopMainActivity activity;
	OfferWallClickListener(PointShopMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        AdPOPcornLauncher.openOfferWall(activity);
	}
}
