/*
 * Encrypts and decrypts short strings with AES under one fixed key held in this class. encrypt
 * runs CBC with PKCS5 padding, using the key's first 16 characters as the IV, and returns
 * lowercase hex. decrypt takes Base64 text and runs ECB with PKCS5 padding.
 */
package com.igaworks.adpopcorn.cores.common;

import com.igaworks.adpopcorn.cores.popicon.APBase64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class APAESGetPuid {
	
	final static String IGAW_AES_SUPER_KEY = "YOUR_AES_KEY_0123456789ABCDEFGHI";
	
	/**
	 * decrypt method
	 * 
	 * @param encryptedKey
	 * @return decrypted key
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decrypt(String encryptedKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		// Key bytes come from the platform default charset, so the constant must encode to a valid
		// AES key length (16, 24 or 32 bytes) or init throws InvalidKeyException.
		SecretKeySpec key = new SecretKeySpec(IGAW_AES_SUPER_KEY.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// The Base64-decoded bytes must be a whole number of 16-byte blocks with valid padding,
		// otherwise doFinal throws IllegalBlockSizeException or BadPaddingException.
		byte[] dec = cipher.doFinal(APBase64.decode(encryptedKey));
		String strClearText = new String(dec);
		return strClearText;
	}
	
	/**
	 * encrypt method
	 * @param key
	 * @return encrypted key as hex string
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encrypt(String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// With a fixed key and an IV taken from the key itself, the same input always produces the
		// same hex output.
		IvParameterSpec ivspec = new IvParameterSpec(IGAW_AES_SUPER_KEY.substring(0, 16).getBytes());
		SecretKeySpec newKey = new SecretKeySpec(IGAW_AES_SUPER_KEY.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
		cipher.init(Cipher.ENCRYPT_MODE, newKey, ivspec);
		byte[] result = cipher.doFinal(key.getBytes());
		 if (result == null || result.length == 0) {
            return null;
        }

        StringBuffer bf = new StringBuffer(result.length * 2);

        for (int i = 0; i < result.length; i++) {
            // The mask turns a negative byte into 0 to 255 (for example -1 becomes 255), and
            // prefixing "0" then keeping the last two characters zero-pads each byte: 10 gives
            // "a", then "0a"; 255 gives "ff", then "0ff", then "ff".
            String digitChar = "0" + Integer.toHexString(result[i] & 0xFF);
            bf.append(digitChar.substring(digitChar.length() - 2));
        }

        return bf.toString();
    }
}
