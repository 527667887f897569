/*
 * Mirrors the WebView's load progress into the activity's progress bar. The bar is shown while
 * loading and hidden at 100.
 */
package com.garmenia.android.notice;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class NoticeNormalChromeClient extends WebChromeClient {
	final NoticeNormalWebViewActivity activity;
	
	public NoticeNormalChromeClient(NoticeNormalWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		if(activity.progressBar != null) {
			activity.progressBar.setProgress(progress);
		}
		
		if(progress == 100) {
			// The hide and show calls run even when progressBar is null; only setProgress is
			// guarded.
			activity.hideProgressBar();
		} else {
			activity.showProgressBar();
		}
	}
}
