/*
 * Handles OK on the not-enough-points dialog by forwarding to the adapter's listener, which in the
 * shop activity opens the offer wall.
 */
package com.garmenia.wansa3_tw.pointshop;

import android.content.DialogInterface;

class PointShortageListener implements DialogInterface.OnClickListener {
	final PointShopAdapter adapter;
	PointShortageListener(PointShopAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		adapter.listener.openOfferWall();
	}
}
