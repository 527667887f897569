package com.garmenia.android.notice;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NoticeWebViewClient extends WebViewClient {
	final NoticeWebView activity;

	NoticeWebViewClient(NoticeWebView activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.startsWith("market://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				activity.startActivity(intent);
				return true;
			} catch (Throwable throwable) {
                throwable.printStackTrace();
                // If the first start throws, the same intent is tried once more. A second failure
                // is printed, and the method falls through to return false.
                try {
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
		
		return false;
	}
}
