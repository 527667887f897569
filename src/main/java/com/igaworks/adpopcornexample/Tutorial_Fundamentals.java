/*
 * Shows the basic SDK setup: fill a parameter with the media key and a user identifier, get the
 * SDK object from the factory, set display and log options, then start the popicon service. The
 * parameter is filled before GetAdPOPcornSDK receives it, and beginAdpopcorn runs last.
 */
package com.igaworks.adpopcornexample;

import android.app.Activity;
import android.os.Bundle;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.interfaces.AdPOPcornFactory;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornSDK;

/**
 * 
 * 기본내용
 * 
 * */

public class Tutorial_Fundamentals extends Activity {
	
	IAdPOPcornSDK adPOPcornSDK;
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get an instance of Popicon Parameter
		AdPOPcornParameter parameter = new AdPOPcornParameter();
		parameter.setMc("YOUR_MEDIA_KEY");
		parameter.setUsn("usn12301");
		
		adPOPcornSDK = AdPOPcornFactory.GetAdPOPcornSDK(this, parameter);

		
		/**
		 * 옵션
		 * */
		adPOPcornSDK.showNotificationMessage();
		adPOPcornSDK.setPopiconPosition(0, 60, true);
		// Logging is turned on before beginAdpopcorn, so output from starting the service is
		// included.
		adPOPcornSDK.setLog(true);

		
		// Start Popicon service
		adPOPcornSDK.beginAdpopcorn();
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}

}
