/* Stand-in for the ad SDK's image downloader: starts one APListImageDownloaderTask per image. */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.widget.ImageView;

public class APListImageDownloader {
	static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static void download(String url, ImageView view) {
		download(url, view, true);
	}

	/** Empty or "null" addresses are skipped. */
	public static void download(String url, ImageView view, boolean rounded) {
		if (url == null || url.length() == 0 || url.equals("null"))
			return;
		new APListImageDownloaderTask(view, rounded).execute(url);
	}
}
