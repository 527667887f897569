/*
 * Supplies a fixed list of 11 gift entries for special videos and keeps a comma-joined list of
 * video files, stored encrypted under one preference key. insertSpecialVideoFile appends to that
 * list, and getVideoFileList and containsVideoFile read it back.
 */
package com.garmenia.wansa3_tw.a.progress;

import android.content.Context;
import android.text.TextUtils;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.shopdata.GiftData;

import java.util.ArrayList;

public class SpecialMovieDataLogic {
	private static ArrayList items = null;

	public static GiftData getItem(int index) {
		ensureLoaded();
		return (GiftData) SpecialMovieDataLogic.items.get(index);
	}

	public static void ensureLoaded() {
		loadItems();
	}

	public static int getCount() {
		ensureLoaded();
		return SpecialMovieDataLogic.items.size();
	}

	/**
	 * Looks up the string resource special_video_item_name_2_ followed by index plus one, so index
	 * 0 reads ..._1; an unknown name gives identifier 0, and getString then throws.
	 */
	public static String getItemName(int index) {
		Context context = BaseApplication.getAppContext();
		int identifier = context.getResources().getIdentifier(
				String.format("special_video_item_name_2_%d", index + 1),
				"string", context.getPackageName());
		return context.getString(identifier);
	}

	/**
	 * Index 99 costs 149 and every other index costs 19, which covers all of 0 to 10 used by
	 * loadItems.
	 */
	public static int getPrice(int index) {
		switch (index) {
		case 99:
			return 149;
		}
		return 19;
	}

	public static void insertSpecialVideoFile(String videoFile) {
		Log2.debug("SpecialMovieItemDataLogic2",
				"insertSpecialVideoFileList() videoFile = " + videoFile);

		// Duplicates are skipped, so each file appears at most once in the stored list.
		if (containsVideoFile(videoFile)) {
			return;
		}

		String str = AppPreferences.getInstance().getDecryptedString(
				"keySpecialMovieItemData2", getDefaultValue());

		// The first entry is stored without a leading comma, so splitting "a,b" yields exactly two
		// items.
		if (!TextUtils.isEmpty(str)) {
			str = str + "," + videoFile;
		} else {
			str = videoFile;
		}
		AppPreferences.getInstance().putEncryptedString(
				"keySpecialMovieItemData2", str);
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

	public static boolean containsVideoFile(String videoFile) {
		String videoFileArray[] = getVideoFileList();

		if (videoFileArray != null) {
			for (int i = 0; i < videoFileArray.length; i++) {
				if (videoFile.equals(videoFileArray[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public static String[] getVideoFileList() {
		Log2.debug("SpecialMovieItemDataLogic2", "getSpecialVideoFileList()");
		String str = AppPreferences.getInstance().getDecryptedString(
				"keySpecialMovieItemData2", getDefaultValue());
		// A stored value of one character or less counts as no list.
		if (str == null || str.length() <= 1) {
			return null;
		}
		return str.split(",");
	}

	public static String getDefaultValue() {
		return null;
	}

	private static void loadItems() {
		if (items == null || items.size() == 0) {
			items = new ArrayList();
			// Eleven entries: gift/gift2_01.dat to gift2_11.dat, codes 46 to 56, type 1.
			for (int i = 0; i < 11; i++) {
				GiftData item = new GiftData();
				item.filePath = String.format("gift/gift2_%02d.dat", i + 1);
				item.price = getPrice(i);
				item.code = 46 + i;
				item.type = 1;
				items.add(item);
			}
		}
	}
}
