/*
 * Forwards each ad event callback to an optional app listener and skips it when no listener was
 * given, so the SDK can always use this wrapper as its listener. Only the completed-event callback
 * does more: it first asks the SDK to try to fetch the reward item, then notifies the app
 * listener.
 */
package com.igaworks.adpopcorn.interfaces;

import android.graphics.Bitmap;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;

public class ADPOPcornEventListenerWrapper implements IAdPOPcornEventListener {

	private IAdPOPcornEventListener adPOPcornEventListener = null;
	private AdPOPcornSDK adPOPcornSDK = null;
	
	 /**
	  * With no app listener given, every callback except the completed event does nothing.
	  */
	 public ADPOPcornEventListenerWrapper(AdPOPcornSDK aAdpopcornSDK){
		 this(aAdpopcornSDK, null);
	}
	
	 public ADPOPcornEventListenerWrapper(AdPOPcornSDK aAdpopcornSDK, IAdPOPcornEventListener aIADPOPcornEventListener){
		this.adPOPcornEventListener = aIADPOPcornEventListener;
		this.adPOPcornSDK = aAdpopcornSDK;
	}
	
	@Override
	public void OnClickedPopicon() {
		if(adPOPcornEventListener != null) adPOPcornEventListener.OnClickedPopicon();
	}

	@Override
	public void OnClosedAdPage() {
		if(adPOPcornEventListener != null) adPOPcornEventListener.OnClosedAdPage();

	}

	@Override
	public void OnClosedOfferWallPage() {
		if(adPOPcornEventListener != null) adPOPcornEventListener.OnClosedOfferWallPage();
	}

	@Override
	public void OnCompletedEvent() {
		// This call runs even when there is no app listener, so the SDK passed to the constructor
		// must not be null.
		adPOPcornSDK.tryToGetRewardItem();
		if(adPOPcornEventListener != null) adPOPcornEventListener.OnCompletedEvent();
	}

	@Override
	public void OnRequestedGetPopicon(IRequestGetPopiconResult aRequestResultListener) {
		if(adPOPcornEventListener != null) adPOPcornEventListener.OnRequestedGetPopicon(aRequestResultListener);
	}

	@Override
	public void Onpopicon_info(String popicon_info, Bitmap popicon_image) {
		if(adPOPcornEventListener != null) adPOPcornEventListener.Onpopicon_info(popicon_info, popicon_image);
	}

};
