/*
 * Provides a lazily created singleton that holds the point-shop list, its prices by numeric
 * product id, and calls for purchase and ownership. The constructor builds the list once through
 * ensureLoaded, and getItems rebuilds it only if it has been emptied. Product ids are numeric
 * strings that match ItemShopDataLogic codes, so ownership for ids 11 and 12 is read from that
 * class's stored list.
 */
package com.garmenia.wansa3_tw.shopdata;

import android.text.TextUtils;

import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.logic.buyitem.ItemTypeNames;
import com.garmenia.wansa3_tw.pointshop.PointItem;

import java.util.ArrayList;

public class PointShopLogic {

	private static PointShopLogic instance = null;
	public boolean initialized = false;
	public ArrayList items = null;

	public static PointShopLogic getInstance() {
		if (instance == null) {
			instance = new PointShopLogic();
		}
		return instance;
	}

	public PointShopLogic() {
		ensureLoaded();
	}

	private void buildItems() {
		if (items == null) {
			items = new ArrayList();
		}

		// Builds thirteen entries in list order 5, 4, 3, 10, 9, 8, 11, 12, then 13 to 17; ids 1,
		// 2, 6, 7 and 18 have prices but no entry.
		if (items.size() <= 0) {
			PointItem point = new PointItem();
			point.productId = String.valueOf(5);
			point.name = ItemTypeNames.getItemTypeName(5);
			items.add(point);
			point = new PointItem();
			point.productId = String.valueOf(4);
			point.name = ItemTypeNames.getItemTypeName(4);
			items.add(point);
			point = new PointItem();
			point.productId = String.valueOf(3);
			point.name = ItemTypeNames.getItemTypeName(3);
			items.add(point);
			point = new PointItem();
			point.productId = String.valueOf(10);
			point.name = ItemTypeNames.getItemTypeName(10);
			items.add(point);
			
			point = new PointItem();
			point.productId = String.valueOf(9);
			point.name = ItemTypeNames.getItemTypeName(9);
			items.add(point);
			point = new PointItem();
			point.productId = String.valueOf(8);
			point.name = ItemTypeNames.getItemTypeName(8);
			items.add(point);
			
			point = new PointItem();
			point.productId = String.valueOf(11);
			point.name = ItemTypeNames.getItemTypeName(11);
			items.add(point);
			point = new PointItem();
			point.productId = String.valueOf(12);
			point.name = ItemTypeNames.getItemTypeName(12);
			items.add(point);
			for (int i = 0; i < 5; i++) {
				point = new PointItem();
				point.productId = String.valueOf(13 + i);
				point.name = ItemTypeNames.getItemTypeName(13 + i);
				items.add(point);
			}
		}
	}

	/**
	 * An empty id, or any id outside 1 to 18, costs 99999; a non-numeric id makes parseInt throw
	 * NumberFormatException.
	 */
	public int getPrice(String productId) {
		if (TextUtils.isEmpty(productId)) {
			return 99999;
		}

		switch (Integer.parseInt(productId)) {
		case 1:
			return 38900;
		case 2:
			return 29800;
		case 3:
			return 9800;
		case 4:
			return 4900;
		case 5:
			return 1000;
		case 6:
			return 28900;
		case 7:
			return 19800;
		case 8:
			return 9800;
		case 9:
			return 4900;
		case 10:
			return 1000;
		case 11:
			return 9800;
		case 12:
			return 9800;
		case 13:
			return 1900;
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			return 1000;

		default:
			return 99999;
		}
	}

	/**
	 * A null item is ignored; otherwise the parsed id goes to BillingManager.buyWithPoint.
	 */
	public void purchaseItem(PointItem pointItem) {

		if (pointItem == null) {
			return;
		}

		BillingManager billingManager = BillingManager.getInstance();
		billingManager.buyWithPoint(Integer.parseInt(pointItem.productId));
	}

	public void ensureLoaded() {
		buildItems();
	}

	/**
	 * Only ids 11 and 12 can report owned; every other id returns false.
	 */
	public boolean isOwned(String productId) {
		if (TextUtils.isEmpty(productId)) {
			return false;
		}

		switch (Integer.parseInt(productId)) {
		case 11:
			return ItemShopDataLogic.isExistItemOwned(11);
		case 12:
			return ItemShopDataLogic.isExistItemOwned(12);
		default:
			return false;
		}
	}

	/**
	 * Returns the shared list itself, so any change a caller makes affects the singleton.
	 */
	public ArrayList getItems() {
		ensureLoaded();
		return items;
	}

}
