/*
 * Holds a fixed catalogue of 18 item-shop entries and records which time-limited ones are owned,
 * as a comma-joined list of product ids stored encrypted under one preference key. Lookups go by
 * numeric code through findItemByCode. insertExistItem writes the list, and isExistItemOwned and
 * containsExistItem read it through getExistItemList. Only codes 11 and 12 are time-limited, so
 * only their product ids can enter the stored list.
 */
package com.garmenia.wansa3_tw.shopdata;

import android.content.Context;
import android.text.TextUtils;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.util.ArrayList;

public class ItemShopDataLogic {
	/**
	 * Built lazily by loadItems; getItemAt, getCount and findItemByCode each load it first.
	 */
	private static ArrayList items = null;

	public static ItemShopItem getItemAt(int index) {
		ensureLoaded();
		return (ItemShopItem) ItemShopDataLogic.items.get(index);
	}

	public static void ensureLoaded() {
		loadItems();
	}

	public static int getCount() {
		ensureLoaded();
		return ItemShopDataLogic.items.size();
	}

	/**
	 * itemCode must be one of the catalogue codes 1 to 18, since an unknown code gives null from
	 * findItemByCode and the field access then throws.
	 */
	public static void insertExistItem(int itemCode) {
		Log2.debug("ItemShopDataLogic", "insertExistItemData() itemCode = "
				+ itemCode);

		ItemShopItem shopItem = findItemByCode(itemCode);
		// Items that are not time-limited, such as code 1 RUBY_999, are never recorded.
		if (shopItem.timeLimited == false) {
			return;
		}

		// Skipping an id that is already present keeps each product id in the list at most once.
		if (containsExistItem(shopItem.productId)) {
			return;
		}

		String str = AppPreferences.getInstance().getDecryptedString(
				"keyItemShopExistItemData", null);

		// For example, a stored POINT_TIME_1MIN plus code 12 becomes
		// POINT_TIME_1MIN,POINT_ONE_ADD_50.
		if (!TextUtils.isEmpty(str)) {
			str = str + "," + shopItem.productId;
		} else {
			str = shopItem.productId;
		}
		AppPreferences.getInstance().putEncryptedString(
				"keyItemShopExistItemData", str);
	}

	// 저장된 보유 아이템 목록에 이 코드의 아이템이 있는지 검사한다.
	public static boolean isExistItemOwned(int itemCode) {
		ItemShopItem shopItem = findItemByCode(itemCode);
		// Ownership is tracked only for time-limited items, so any other code reports false here.
		if (!shopItem.timeLimited) {
			return false;
		}

		String existItemArray[] = getExistItemList();
		if (existItemArray != null) {
			for (int i = 0; i < existItemArray.length; i++) {
				if (shopItem.productId.equals(existItemArray[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsExistItem(String productId) {
		String existItemArray[] = getExistItemList();

		if (existItemArray != null) {
			for (int i = 0; i < existItemArray.length; i++) {
				if (productId.equals(existItemArray[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean containsString(String source, String destArray[]) {
		if (TextUtils.isEmpty(source) || destArray == null) {
			return false;
		}

		for (int i = 0; i < destArray.length; i++) {
			if (source.equals(destArray[i])) {
				return true;
			}
		}
		return false;
	}

	public static String[] getExistItemList() {
		Log2.debug("ItemShopDataLogic", "getMorningAlarmVideoFileList()");
		String str = AppPreferences.getInstance().getDecryptedString(
				"keyItemShopExistItemData", null);
		// A null or one-character value means nothing is recorded.
		if (str == null || str.length() <= 1) {
			return null;
		}
		return str.split(",");
	}

	/**
	 * Scans the list by code and returns null when no entry matches.
	 */
	public static ItemShopItem findItemByCode(int itemCode) {
		ensureLoaded();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ItemShopItem shopItem = (ItemShopItem) items.get(i);
			if (itemCode == shopItem.code) {
				return shopItem;
			}
		}
		return null;
	}

	private static void loadItems() {
		if (items == null || items.size() <= 0) {
			items = new ArrayList();
			// In every entry the index equals the code, running from 1 to 18.
			items.add(new ItemShopItem(1, 1, "RUBY_999", false));
			items.add(new ItemShopItem(2, 2, "RUBY_400", false));
			items.add(new ItemShopItem(3, 3, "RUBY_120", false));
			items.add(new ItemShopItem(4, 4, "RUBY_55", false));
			items.add(new ItemShopItem(5, 5, "RUBY_10", false));

			items.add(new ItemShopItem(6, 6, "POINT_99999", false));
			items.add(new ItemShopItem(7, 7, "POINT_10000", false));
			items.add(new ItemShopItem(8, 8, "POINT_2000", false));
			items.add(new ItemShopItem(9, 9, "POINT_700", false));
			items.add(new ItemShopItem(10, 10, "POINT_100", false));
			items.add(new ItemShopItem(11, 11, "POINT_TIME_1MIN", true));
			items.add(new ItemShopItem(12, 12, "POINT_ONE_ADD_50", true));
			items.add(new ItemShopItem(13, 13, "FULL_PLAY_GAUGE", false));
			items.add(new ItemShopItem(14, 14, "JOY_PLAY_GAUGE", false));

			items.add(new ItemShopItem(15, 15, "WORK_PLAY_GAUGE", false));
			items.add(new ItemShopItem(16, 16, "EAT_PLAY_GAUGE", false));
			items.add(new ItemShopItem(17, 17, "WASH_PLAY_GAUGE", false));
			items.add(new ItemShopItem(18, 18, "SLEEP_PLAY_GAUGE", false));
		}
	}

	/**
	 * Reads the string resource item_shop_name_ followed by index plus one, so index 0 reads
	 * item_shop_name_1; an unknown name gives identifier 0, and getString then throws.
	 */
	public static String getItemName(int index) {
		Context context = BaseApplication.getAppContext();
		int identifier = context.getResources().getIdentifier(
				String.format("item_shop_name_%d", index + 1), "string",
				context.getPackageName());
		return context.getString(identifier);
	}
}
