/*
 * Tracks which special gift data files have been recorded, using the same stored-list pattern as
 * DressLogic. A lazily built catalogue of twelve GiftData entries supplies paths, prices and
 * codes. Recorded names live as one encrypted comma-separated string in AppPreferences.
 * getDefaultFile returns null here, so the list has no built-in first entry, no file matches by
 * default, and insertions update no achievement.
 */
package com.garmenia.wansa3_tw.a.progress;

import android.content.Context;
import android.text.TextUtils;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.shopdata.GiftData;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.util.ArrayList;

public class SpecialMovieLogic {
    private static ArrayList specialItems = null;

    public static void ensureLoaded() {
        initSpecialItems();
    }

    /**
     * Appends only names not already listed; with nothing stored, the name becomes the whole list.
     */
    public static void insertSpecialFile(String fileName) {
        Log2.debug("SpecialMovieItemDataLogic", "insertSpecialVideoFileList() videoFile = " + fileName);
        if (!isSpecialFileListed(fileName)) {
            String stored = AppPreferences.getInstance().getDecryptedString("keySpecialMovieItemData", getDefaultFile());
            String updated = !TextUtils.isEmpty(stored) ? String.valueOf(stored) + "," + fileName : fileName;
            AppPreferences.getInstance().putEncryptedString("keySpecialMovieItemData", updated);
        }
    }

    /**
     * Unlike DressLogic.matchesAny, no default file counts as a match; an empty name or null
     * candidates give false.
     */
    public static boolean matchesAny(String fileName, String[] candidates) {
        if (TextUtils.isEmpty(fileName) || candidates == null) {
            return false;
        }
        for (int i = 0; i < candidates.length; i++) {
            if (fileName.equals(candidates[i])) {
                return true;
            }
        }
        return false;
    }

    public static GiftData getSpecialItem(int idx) {
        ensureLoaded();
        return (GiftData) specialItems.get(idx);
    }

    public static int getSpecialItemCount() {
        ensureLoaded();
        return specialItems.size();
    }

    /**
     * Resource names are 1-based, so idx 0 reads special_video_item_name_1.
     */
    public static String getSpecialItemName(int idx) {
        Context ctx = BaseApplication.getAppContext();
        int resId = ctx.getResources().getIdentifier(String.format("special_video_item_name_%d", Integer.valueOf(idx + 1)), "string", ctx.getPackageName());
        return ctx.getString(resId);
    }

    private static void initSpecialItems() {
        // Builds twelve entries once: i = 0 gives gift/gift1_01.dat, price 39, code 33, and i = 11
        // gives gift1_12.dat, price 19, code 44.
        if (specialItems == null || specialItems.size() == 0) {
            specialItems = new ArrayList();
            for (int i = 0; i < 12; i++) {
                GiftData d = new GiftData();
                d.filePath = String.format("gift/gift1_%02d.dat", Integer.valueOf(i + 1));
                d.price = getSpecialCost(i);
                d.code = i + 33;
                d.type = 1;
                specialItems.add(d);
            }
        }
    }

    public static boolean isSpecialFileListed(String fileName) {
        String[] listed = getSpecialFileList();
        if (listed == null) {
            return false;
        }
        for (int i = 0; i < listed.length; i++) {
            if (fileName.equals(listed[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Catalogue indexes 1, 5 and 8 to 11 cost 19, indexes 2 to 4, 6 and 7 cost 29, and index 0
     * falls to the default 39; 99 maps to 209.
     */
    public static int getSpecialCost(int index) {
        switch (index) {
            case 1:
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
                return 19;
            case 2:
                return 29;
            case 3:
                return 29;
            case 4:
                return 29;
            case 6:
                return 29;
            case 7:
                return 29;
            case 99:
                return 209;
            default:
                return 39;
        }
    }

    public static String[] getSpecialFileList() {
        Log2.debug("SpecialMovieItemDataLogic", "getSpecialVideoFileList()");
        String stored = AppPreferences.getInstance().getDecryptedString("keySpecialMovieItemData", getDefaultFile());
        // A stored value of one character or less counts as no list and returns null.
        if (stored == null || stored.length() <= 1) {
            return null;
        }
        return stored.split(",");
    }

    public static String getDefaultFile() {
        return null;
    }
}
