/*
 * Chrome client for APWebViewDialog's WebView that passes progress changes to the default handling
 * and keeps its owning dialog.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class APWebViewDialog$AdPOPcornWebChromeClient extends WebChromeClient {

	final APWebViewDialog owner;

	APWebViewDialog$AdPOPcornWebChromeClient(APWebViewDialog apwebviewdialog) {
		super();
		owner = apwebviewdialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
