/* Stand-in for the ad SDK's factory (only the SDK's sample activity calls it). */
package com.igaworks.adpopcorn.interfaces;

import android.content.Context;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDKVer2;

public class AdPOPcornFactory {
	public static IAdPOPcornSDK GetAdPOPcornSDK(Context context, AdPOPcornParameter parameter) {
		return new AdPOPcornSDKVer2(context, parameter);
	}
}
