/* Stand-in for the ad SDK's SDK interface (the members its callers use). */
package com.igaworks.adpopcorn.interfaces;

public interface IAdPOPcornSDK {
	void showNotificationMessage();

	void setPopiconPosition(float x, float y, boolean isRelative);

	void setLog(boolean enable);

	void beginAdpopcorn();
}
