/*
 * Tracks which dress model files have been registered and which one is the selected main file. A
 * lazily built catalogue of seven GiftData entries supplies paths, prices and codes. Its first
 * entry is the default file, which isRegisteredFile and matchesAny accept without a stored match.
 * Registered names live as one encrypted comma-separated string in AppPreferences, and each
 * insertion also sets achievement 27's counter to the entry count. The main file is cached in a
 * static field and backed by a plain preference.
 */
package com.garmenia.wansa3_tw.a.progress;

import android.content.Context;
import android.text.TextUtils;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.shopdata.GiftData;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.util.ArrayList;

public class DressLogic {
    private static ArrayList dressItems = null;
    /**
     * Cache for getMainFile; null or empty means the preference has not been read yet.
     */
    public static String mainFile = null;

    public static void ensureLoaded() {
        loadDressItems();
    }

    /**
     * Appends only unregistered names, so the default file and duplicates are skipped. For
     * example, a stored "main/main_01.obj" plus "main/main_02.obj" becomes a two-entry list and
     * sets achievement 27's counter to 2.
     */
    public static void insertDressFile(String fileName) {
        Log2.debug("DressDataLogic", "insertDressDataFileList() videoFile = " + fileName);
        if (!isRegisteredFile(fileName)) {
            String current = AppPreferences.getInstance().getDecryptedString("keyDressFileData", getDefaultFile());
            String joined = !TextUtils.isEmpty(current) ? String.valueOf(current) + "," + fileName : fileName;
            AppPreferences.getInstance().putEncryptedString("keyDressFileData", joined);
            if (!TextUtils.isEmpty(joined)) {
                Achievement.setSuccessCount(27, joined.split(",").length);
            }
        }
    }

    public static boolean isRegisteredFile(String fileName) {
        // The catalogue's first path is accepted without consulting storage.
        if (getDefaultFile().equals(fileName)) {
            return true;
        }
        String[] registered = getDressFileList();
        if (registered == null) {
            return false;
        }
        for (int i = 0; i < registered.length; i++) {
            if (fileName.equals(registered[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesAny(String fileName, String[] candidates) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (getDefaultFile().equals(fileName)) {
            return true;
        }
        if (candidates == null) {
            return false;
        }
        for (int i = 0; i < candidates.length; i++) {
            if (fileName.equals(candidates[i])) {
                return true;
            }
        }
        return false;
    }

    public static String[] getDressFileList() {
        Log2.debug("DressDataLogic", "getDressFileList()");
        String stored = AppPreferences.getInstance().getDecryptedString("keyDressFileData", getDefaultFile());
        // A stored value of one character or less is treated as no list and yields null, not an
        // empty array.
        if (stored == null || stored.length() <= 1) {
            return null;
        }
        return stored.split(",");
    }

    /**
     * Supplies prices for catalogue entries 1 to 6: entries 1 and 3 fall to the default 29,
     * entries 2, 4 and 5 cost 39, and entry 6 costs 49.
     */
    public static int getDressCost(int code) {
        switch (code) {
            case 0:
                return 0;
            case 2:
                return 39;
            case 4:
                return 39;
            case 5:
                return 39;
            case 6:
                return 49;
            default:
                return 29;
        }
    }

    /**
     * idx must be 0 to 6, within the catalogue's seven entries.
     */
    public static GiftData getDressItem(int idx) {
        ensureLoaded();
        return (GiftData) dressItems.get(idx);
    }

    public static String getDefaultFile() {
        ensureLoaded();
        if (dressItems.size() > 0) {
            return ((GiftData) dressItems.get(0)).filePath;
        }
        return null;
    }

    public static String getDressItemName(int idx) {
        Context ctx = BaseApplication.getAppContext();
        // Resource names are 1-based, so idx 0 looks up dress_shop_item_name_1.
        int resId = ctx.getResources().getIdentifier(String.format("dress_shop_item_name_%d", Integer.valueOf(idx + 1)), "string", ctx.getPackageName());
        return ctx.getString(resId);
    }

    public static void setMainFile(String filePath) {
        AppPreferences.getInstance().putString("KeyDressMainFileData", filePath);
        mainFile = filePath;
    }

    /**
     * Returns the cached value when it is non-empty. Otherwise it reads the preference, defaulting
     * to the catalogue's first path, and caches the result.
     */
    public static String getMainFile() {
        if (!TextUtils.isEmpty(mainFile)) {
            return mainFile;
        }
        mainFile = readMainFile();
        return mainFile;
    }

    public static String readMainFile() {
        return AppPreferences.getInstance().getString("KeyDressMainFileData", getDefaultFile());
    }

    private static void loadDressItems() {
        // Builds the catalogue once. Entry 0 is main_01.obj, free, with code 0. Entries 1 to 6 are
        // main_02.obj to main_07.obj with codes 25 to 30; for example, i = 6 gives main_07.obj,
        // price 49, code 30.
        if (dressItems == null || dressItems.size() == 0) {
            dressItems = new ArrayList();
            GiftData d = new GiftData();
            d.filePath = "main/main_01.obj";
            d.price = 0;
            d.code = 0;
            d.type = 1;
            dressItems.add(d);
            for (int i = 1; i <= 6; i++) {
                GiftData d2 = new GiftData();
                d2.filePath = String.format("main/main_%02d.obj", Integer.valueOf(i + 1));
                d2.price = getDressCost(i);
                d2.code = (i + 25) - 1;
                d2.type = 1;
                dressItems.add(d2);
            }
        }
    }
}
