/* Stand-in for the ad SDK's full-screen ad: the downloaded banner; a tap closes it. */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;

public class ApFullScreenActivity extends Activity implements View.OnClickListener {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageBitmap(AdPOPcornLauncher.getAdPOPcornSDKVer2(this).getFullCampaignImage());
		image.setOnClickListener(this);
		setContentView(image);
	}

	public void onClick(View v) {
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		AdPOPcornSDK.onClosedAdPage();
	}
}
