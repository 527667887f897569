/*
 * Buy-button handler for one list row: compares the item's price with the adapter's cached point
 * count and opens either the shortage dialog or the purchase confirmation for that row position.
 */
package com.garmenia.wansa3_tw.pointshop;

import android.view.View;

import com.garmenia.wansa3_tw.shopdata.PointShopLogic;

class BuyClickListener implements View.OnClickListener {
	final PointShopAdapter adapter;
	private final PointItem item;
	private final int position;
	BuyClickListener(PointShopAdapter adapter
		,PointItem item
		,int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		
		// A price equal to the points counts as affordable.
		if (PointShopLogic.getInstance().getPrice(item.productId) > adapter.currentPoints) {
			adapter.showNotEnoughPointsDialog();
		} else {
		
			adapter.showBuyDialog(position);
		}
		
	}
}
