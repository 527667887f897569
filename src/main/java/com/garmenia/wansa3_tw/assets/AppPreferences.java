/*
 * Reads the device details once into public fields and wraps one private SharedPreferences file
 * with typed getters and setters. init must run first, since every accessor uses prefs, which
 * stays null until then. The device UUID is made once and saved, so later runs reuse it. The
 * "encrypted" pair stores a string's UTF-8 bytes in NoticeSerializer's string form and reads them
 * back the same way.
 */
package com.garmenia.wansa3_tw.assets;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garmenia.android.notice.NoticeSerializer;

/**
 * The game's settings and saved state (SharedPreferences), and the device's details. The "encrypted"
 * strings are stored as NoticeSerializer's letter pairs.
 */
public class AppPreferences {
	private static AppPreferences instance = new AppPreferences();

	public String deviceUuid = "";
	public String deviceModel = "";
	public String osVersion = "";
	public int versionCode = 0;
	public String networkOperator = "";
	public String locale = "";

	private SharedPreferences prefs;

	public static AppPreferences getInstance() {
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("wansa3_tw_prefs", Context.MODE_PRIVATE);

		deviceUuid = prefs.getString("keyDeviceUuid", null);
		// A null read means no UUID was saved yet; it is saved at once so that later runs keep it.
		if (deviceUuid == null) {
			deviceUuid = UUID.randomUUID().toString();
			putString("keyDeviceUuid", deviceUuid);
		}
		// Null Build values become empty strings.
		deviceModel = (Build.MODEL != null) ? Build.MODEL : "";
		osVersion = (Build.VERSION.RELEASE != null) ? Build.VERSION.RELEASE : "";
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 stands for an unknown version when the package lookup fails.
			versionCode = 0;
		}
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// networkOperator and locale are kept URL-encoded for use in query strings; for example, a
		// space in an operator name becomes "+".
		networkOperator = encode((telephony != null) ? telephony.getNetworkOperatorName() : "");
		locale = encode(Locale.getDefault().toString());
	}

	private static String encode(String value) {
		try {
			// A null value becomes "". UTF-8 is always supported, so the catch only satisfies the
			// compiler.
			return URLEncoder.encode((value != null) ? value : "", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes before it returns, so each put blocks the calling thread.
		prefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Unlike the other getters this one takes no default; a missing key reads as 0.
	 */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public float getFloat(String key, float defValue) {
		return prefs.getFloat(key, defValue);
	}

	public void putFloat(String key, float value) {
		prefs.edit().putFloat(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * A null value removes the key.
	 */
	public void putString(String key, String value) {
		if (value == null) {
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}

	public String getDecryptedString(String key, String defValue) {
		String stored = prefs.getString(key, null);
		// A missing key returns defValue without decoding.
		if (stored == null) {
			return defValue;
		}
		try {
			return new String(NoticeSerializer.fromHexString(stored), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return defValue;
		}
	}

	public boolean putEncryptedString(String key, String value) {
		if (value == null) {
			// Returns commit's result, so false means the write failed.
			return prefs.edit().remove(key).commit();
		}
		try {
			return prefs.edit().putString(key, NoticeSerializer.toHexString(value.getBytes("UTF-8"))).commit();
		} catch (UnsupportedEncodingException e) {
			return false;
		}
	}
}
