/*
 * Callbacks the adapter's dialogs use to reach the shop screen: refresh points after a purchase,
 * or open the offer wall.
 */
package com.garmenia.wansa3_tw.pointshop;

public interface PointShopListener {
	public void onPointsChanged();
	public void openOfferWall();
}
