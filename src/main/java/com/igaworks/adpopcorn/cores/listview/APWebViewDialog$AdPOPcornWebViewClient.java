/*
 * Web view client for APWebViewDialog that keeps link navigation inside the same WebView, records
 * each page's start URL in the dialog's static dynamicWebUrl, and logs load errors through the
 * owner's logger.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class APWebViewDialog$AdPOPcornWebViewClient extends WebViewClient {
	final APWebViewDialog owner;

	APWebViewDialog$AdPOPcornWebViewClient(APWebViewDialog apwebviewdialog) {
		super();
		owner = apwebviewdialog;
	}

	public String GetDynamicWebUrl() {
		return APWebViewDialog.dynamicWebUrl;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loadUrl keeps the link in this WebView instead of handing it to
		// another app.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The field is static, so it holds the last started URL across all dialog instances;
		// GetDynamicWebUrl reads it.
		APWebViewDialog.dynamicWebUrl = url;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		owner.aplog.logging("[ADPOPCORN]", "[WVD] WebPage Loading Error", 0);
	}

}
