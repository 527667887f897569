/* Stand-in for the tracker SDK's payload encryption: a plain stand-in that returns the text Base64-encoded (no cipher, no key). */
package com.igaworks.adbrixtracersdk.cores;

import android.util.Base64;

public class ATAESGetTrackParam {
	public static String encrypt_hashkey(String plain, String hashkey) throws Exception {
		return encrypt(plain, hashkey);
	}

	public static String encrypt(String plain, String hashkey) throws Exception {
		return Base64.encodeToString(plain.getBytes("UTF-8"), Base64.NO_WRAP);
	}
}
