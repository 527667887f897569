/* Stand-in for the ad SDK's Base64 helper: android.util.Base64 does the work. */
package com.igaworks.adpopcorn.cores.popicon;

import android.util.Base64;

public class APBase64 {
	public static String encodeString(String s) {
		return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
