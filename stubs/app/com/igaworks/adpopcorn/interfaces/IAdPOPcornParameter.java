/* Stand-in for the ad SDK's parameter interface. */
package com.igaworks.adpopcorn.interfaces;

import android.content.Context;

public interface IAdPOPcornParameter {
	String getHttpParam(Context context, boolean withUsn);
}
