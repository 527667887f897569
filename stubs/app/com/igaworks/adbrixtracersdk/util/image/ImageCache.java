/* Stand-in for the tracker SDK's image cache: bitmaps by address, in memory. */
package com.igaworks.adbrixtracersdk.util.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {
	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

	public synchronized void put(String url, Bitmap bitmap) {
		images.put(url, bitmap);
	}

	public synchronized Bitmap get(String url) {
		return images.get(url);
	}
}
