/* Stand-in for the tracker SDK's payload encryption: AES (ECB) keyed by the hash key, Base64 text. */
package com.igaworks.adbrixtracersdk.cores;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ATAESGetTrackParam {
	public static String encrypt_hashkey(String plain, String hashkey) throws Exception {
		return encrypt(plain, hashkey);
	}

	/** The key is the first 16 bytes of the MD5 of the hash key. */
	public static String encrypt(String plain, String hashkey) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(hashkey).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
