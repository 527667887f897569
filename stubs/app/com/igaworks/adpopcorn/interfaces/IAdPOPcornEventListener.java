/* Stand-in for the ad SDK's event listener interface (the SDK is not in the repo; members as its callers use them). */
package com.igaworks.adpopcorn.interfaces;

import android.graphics.Bitmap;

public interface IAdPOPcornEventListener {
	void OnClickedPopicon();

	void OnClosedAdPage();

	void OnClosedOfferWallPage();

	void OnCompletedEvent();

	void OnRequestedGetPopicon(IRequestGetPopiconResult result);

	void Onpopicon_info(String info, Bitmap image);
}
