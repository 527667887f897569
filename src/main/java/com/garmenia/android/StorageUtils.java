/*
 * Reports whether external storage is mounted, and the free bytes on the internal data partition
 * and on external storage.
 */
package com.garmenia.android;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@SuppressWarnings("deprecation")
	public static long getInternalAvailableBytes() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Multiplied as long: 1,000,000 blocks of 4096 bytes give 4,096,000,000, beyond int range.
		return availableBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getExternalAvailableBytes() {
		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			// With -1, a check like missingBytes < free fails for any missingBytes of 0 or more.
			return -1;
		}
	}

}
