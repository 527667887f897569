/* Stand-in for the tracker SDK's image downloader: runs the given loader on a background thread. */
package com.igaworks.adbrixtracersdk.util.image;

import android.content.Context;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;

public class ImageDownloader {
	private final ImageCache cache;

	public ImageDownloader(Context context, String cacheName) {
		cache = ImageCacheFactory.getInstance().get(cacheName);
	}

	/** Nothing is fetched again when the cache already holds the address. */
	public void download(String url, Object view, Object width, Object height, CPECompletionHandler.ImageLoader loader) {
		if (url == null || cache.get(url) != null)
			return;
		Thread t = new Thread(loader);
		t.setDaemon(true);
		t.start();
	}
}
