package com.garmenia.android.notice;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the notice page opens outside the WebView, like a market link in
 * NoticeWebViewClient.
 */
class NoticeDownloadListener implements DownloadListener {
	final NoticeWebView activity;

	NoticeDownloadListener(NoticeWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
