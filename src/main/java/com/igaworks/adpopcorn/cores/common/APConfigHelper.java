/*
 * Static helpers that gather device details for request parameters: the display, the Android ID, a
 * device identifier, an HMAC-MD5 hex signature, and network state and type. The identifier is the
 * MD5 or AES hex of the telephony device ID, falling back to the AES hex of the Wi-Fi MAC address
 * when there is no device ID. Several lookups catch exceptions and return a default (null, "",
 * false, 0 or "unKnown") instead of throwing.
 */
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class APConfigHelper {
	
	private static APLog aplog = new APLog();
	/**
	 * This method return 'DISPLAY' Class
	 * @param context
	 * @return Display Class
	 */
	@SuppressWarnings("deprecation")
	public static Display GetDisplay(Context context) {
		return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
	
	/**
	 * this method return android device's androidId
	 * @param context
	 * @return AndroidId
	 */
	public static String getAndroidId(Context context) {
		
		// Stays null when the lookup throws, so callers must handle a null result.
		String androidId = null;
		
		try{
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		return androidId;
	}
	
	/**
	 * @return PUID (MD5 of the device id, or the encrypted Wifi MAC address)
	 */
	@Deprecated	
	public static String getPUID(Context context) {
		String PUID;
		TelephonyManager tMngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// With no device ID the Wi-Fi fallback is used and a null from it becomes "", so the
		// result is null only if the MD5 helper returns null.
		if(tMngr.getDeviceId() == null) {
			PUID = getAnotherPUID(context);
			if(PUID == null)
				PUID = "";
		}else {
			PUID = getMd5Value(tMngr.getDeviceId());
		}
		return PUID;
	}
	
	/**
	 * @return AES encrypted device id, or the encrypted Wifi MAC address if there is none
	 */
	public static String getAESPuid(Context context) {
		String AESPUID = "";
		String deviceId;
		TelephonyManager tMngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager or device ID takes the Wi-Fi fallback, and an encryption
		// failure yields "" rather than an exception.
		if(tMngr == null || tMngr.getDeviceId() == null) {
			AESPUID = getAnotherPUID(context);
			if(AESPUID == null)
				AESPUID = "";
		}else {
			try {
				deviceId = tMngr.getDeviceId();
				AESPUID = APAESGetPuid.encrypt(deviceId);
			}catch (Exception e) {
				aplog.logging("[ADPOPCORN]", "Get AES Puid Error", 0);
				e.printStackTrace();
				AESPUID="";
			}
		}
		return AESPUID;
	}
	
	
	/**
	 * Returns the MD5 of the input's default-charset bytes as 32 lowercase hex digits, or null if
	 * MD5 is unavailable.
	 */
	private static String getMd5Value(String input) {
		String md5 = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());
			byte[] result = digest.digest();

			md5 = new BigInteger(1, result).toString(16);

			// BigInteger drops leading zero digits, so a digest whose first byte is 0x0f prints
			// only 31 digits; this loop pads it back to 32.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return md5;
	}

	/**
	 * Encrypts the current Wi-Fi MAC address with APAESGetPuid.encrypt, returning "" when the
	 * address is null or any step throws.
	 */
	public static String getAnotherPUID(Context context) {
		String wifiMac;
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = manager.getConnectionInfo();

			if (info.getMacAddress() == null) {
				return "";
			} else {
				wifiMac = APAESGetPuid.encrypt(info.getMacAddress());
			}
		} catch (Exception e) {
			aplog.logging("[ADPOPCORN]", "Get AES Puid Error", 0);
			e.printStackTrace();
			return "";
		} 

		return wifiMac;

	}
	
	
	
	/**
	 * get Hmac Parameter Value
	 * @param key
	 * @param puid
	 * @return String - Hmac Value as hex string
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public static String getHmacParam(String key, String puid)
			throws InvalidKeyException, NoSuchAlgorithmException {
		
		// The HMAC is keyed with the default-charset bytes of key and computed over the puid
		// bytes; the 16-byte tag becomes 32 hex characters.
		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacMD5");
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(signingKey);
		
		return byteToString(mac.doFinal(puid.getBytes()));
	}

	/**
	 * byte to hex string
	 * @param bytes
	 * @return hex string
	 */
	private static String byteToString(byte[] bytes) {
		StringBuffer hexString = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			// j holds the signed byte; adding 256 maps -1 to 255, and values under 16 get a
			// leading "0" so every byte gives two digits (5 becomes "05").
			int j = bytes[i];

			if (j < 0) {
				j += 256;
			}

			if (j < 16) {
				hexString.append("0");
			}

			hexString.append(Integer.toString(j, 16));
		}

		return hexString.toString();
	}

	/**
	 * get Network
	 * @param context
	 * @return boolean
	 */
	public static boolean getNetworkState(Context context)
    {
        // Becomes true only when the active network reports itself connected; any exception leaves
        // false.
        boolean isConnected = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();

                if (connectivityManager != null && mobNetInfo.isConnected())
                {
                    isConnected = true;
                }
            }
        }
        catch (Exception ex)
        {
        }

        return isConnected;
    }
	
	/**
	 * get NonCustomNetworkInfo
	 * @param context 
	 * @return Integer
	 */
	public static int getNonCustomNetworkInfo(Context context) {
		// 0 is returned if the TelephonyManager call throws; otherwise this holds the raw value
		// from getNetworkType.
		int networkType = 0;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			networkType = telephonyManager.getNetworkType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return networkType;
	}
	
	public static String getCustomNetworkInfo(Context context) {
		// This default "unKnown", with a capital K, is returned for a null context, a missing
		// ConnectivityManager or an exception, while having neither mobile nor Wi-Fi returns
		// "unknown" instead.
		String customNetworkType = "unKnown";
		try {
			
			if(context == null)
				return customNetworkType;
			
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);	
	 	    if(connectivityManager == null)
	 	    	return customNetworkType;
		
	        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo wifiNetInfo =  connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        
	        
	        // Mobile is checked first, so a device with both mobile and Wi-Fi connected or
	        // connecting reports "mobile"; a null NetworkInfo counts as not connected.
	        if(mobileNetInfo == null ? false : (mobileNetInfo.getState() == NetworkInfo.State.CONNECTED 
	        		|| mobileNetInfo.getState() == NetworkInfo.State.CONNECTING)) {
	        	customNetworkType = "mobile";
	        	return customNetworkType;
	        }else if(wifiNetInfo == null ? false : (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED 
	        		|| wifiNetInfo.getState() == NetworkInfo.State.CONNECTING)) {
	        	customNetworkType = "wifi";
	        	return customNetworkType;
	        }else {
	        	customNetworkType = "unknown";
	        	return customNetworkType;
	        }
			
		}catch (Exception e) {
			aplog.logging("[ADPOPCORN]", "Get Custom Network Info Error", 0);
			e.printStackTrace();
		}
		return customNetworkType;
	}
}
