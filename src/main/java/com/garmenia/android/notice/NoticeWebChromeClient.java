/*
 * Chrome client for NoticeWebView that ignores progress updates, unlike NoticeNormalChromeClient,
 * which drives a progress bar.
 */
package com.garmenia.android.notice;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeWebChromeClient extends WebChromeClient {
	final NoticeWebView activity;
	
	NoticeWebChromeClient(NoticeWebView activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int progress) {
	}
}
