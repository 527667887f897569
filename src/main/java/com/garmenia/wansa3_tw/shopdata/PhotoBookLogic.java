/*
 * Keeps a saved open flag for the photo book and reports photo counts; the flag is an encrypted
 * preference that holds a fixed marker string.
 */
package com.garmenia.wansa3_tw.shopdata;

import android.text.TextUtils;

import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.LevelTable;

public class PhotoBookLogic {

	public static boolean isOpened() {
		String str = AppPreferences.getInstance().getDecryptedString(
				"keyPhotoOpenData", null);
		// Any other stored value, including null, counts as not opened.
		if (!TextUtils.isEmpty(str) && "photobooksuccess".equals(str)) {
			return true;
		}

		return false;
	}

	public static boolean markOpened() {
		return AppPreferences.getInstance().putEncryptedString(
				"keyPhotoOpenData", "photobooksuccess");
	}

	public static int getPhotoCount() {
		return LevelTable.getCount();
	}
	
	public static int getMaxPhotos() {
		return 90;
	}
}
