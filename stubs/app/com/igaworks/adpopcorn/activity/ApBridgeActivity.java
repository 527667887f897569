/* Stand-in for the ad SDK's web bridge page: the campaign page in a WebView. */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;

public class ApBridgeActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		String url = getIntent().getStringExtra("adpopcorn_link_url");
		if (url != null)
			web.loadUrl(url);
		setContentView(web);
	}

	protected void onDestroy() {
		super.onDestroy();
		AdPOPcornSDK.onClosedAdPage();
	}
}
