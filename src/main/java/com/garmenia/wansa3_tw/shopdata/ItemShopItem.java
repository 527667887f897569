/*
 * One item-shop entry that pairs a numeric code with its product id; timeLimited marks the entries
 * whose ownership is recorded in preferences.
 */
package com.garmenia.wansa3_tw.shopdata;

public class ItemShopItem {
	public int index = 0;
	public int code = -1;
	public String productId = null;

	public boolean timeLimited = false;

	public ItemShopItem(int index, int code, String productId,
			boolean timeLimited) {
		this.index = index;
		this.code = code;
		this.productId = productId;
		this.timeLimited = timeLimited;
	}
}
