/*
 * Counts which configured items are on disk at their expected size. checkFiles marks each item,
 * tallies the missing files and their expected bytes, and a missing non-persistent item clears
 * allDownloaded.
 */
package com.garmenia.download;

import java.io.File;
import java.util.ArrayList;

public class DownloadState {
	public DownloadConfig config = null;
	public int missingCount = 0;
	public int completedCount = 0;
	public long missingBytes = 0;
	public boolean allDownloaded = true;

	public long fileLength(String fileName) {
		File thefile = new File(fileName);
		// File.length gives 0 for an absent file, so an item of size 0 counts as downloaded even
		// when absent.
		return thefile.length();
	}

	public void checkFiles() {
		if (config != null) {
			// With a null or empty item list, the previous counts stay as they were.
			if (config.items != null && config.items.size() > 0) {
				missingCount = 0;
				completedCount = 0;
				missingBytes = 0;
				for (DownloadItem itm : (ArrayList<DownloadItem>) config.items) {
					if (itm.getSize() == fileLength(itm.getFilePath())) {
						itm.setDownloaded(true);
					} else {
						itm.setDownloaded(false);
						missingCount++;
						missingBytes += itm.getSize();
						if (!itm.isPersistent())
							allDownloaded = false;
					}
				}
			}
		}
	}
}
