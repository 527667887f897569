/*
 * Worker loop of a download run, started on its own thread by FileDownloader.startDownload. Taking
 * the items in order, it stops on cancel, and fails the run when offline or short of storage.
 * Otherwise it fetches each item not marked downloaded, from baseDirectory plus the file name, to
 * the item's file path. After the loop it checks the files again and reports success only if none
 * are missing.
 */
package com.garmenia.download;

import com.garmenia.android.NetworkUtils;
import com.garmenia.android.StorageUtils;

import java.io.File;

class DownloadTask implements Runnable {

	final FileDownloader downloader;

	DownloadTask(FileDownloader fd) {
		downloader = fd;
	}

	@Override
	public void run() {
		// Items skip the fetch only if an earlier checkFiles marked them downloaded; without it,
		// every item is fetched.
		int count = downloader.config.items.size();
		for (int i = 0; i < count; i++) {
			if (downloader.cancelled)
				return;
			if (NetworkUtils.checkNetwork(downloader.context, false, null)) {
				// missingBytes comes from the last checkFiles, measured against the storage the
				// files go to. Unmounted external storage returns -1, so that case always reports
				// low storage.
				if (downloader.missingBytes < (downloader.config.useExternalStorage
						? StorageUtils.getExternalAvailableBytes() : StorageUtils.getInternalAvailableBytes())) {
					DownloadItem directListItem = (DownloadItem) downloader.config.items.get(i);
					if (directListItem != null && !directListItem.isDownloaded()) {
						StringBuilder temp = new StringBuilder();
						// The URL is baseDirectory with the name appended directly: a base ending
						// in "/res/" with "a.dat" gives ".../res/a.dat".
						temp.append(downloader.config.baseDirectory);
						temp.append(((DownloadItem) downloader.config.items.get(i)).getFileName());
						// Both storages write to the path checkFiles reads (internal: <filesDir>/name).
						String fileName = directListItem.getFilePath();
						DownloadError err = this.downloader.downloadFile(temp.toString(), fileName);

						if (err == null) {
							downloader.completedCount++;
							// A cancel that lands after the last chunk still returns no error, so
							// the item is marked only when the run was not cancelled.
							if (!downloader.cancelled) {
								directListItem.setDownloaded(true);
							} else {
								// On cancel, a file whose length differs from the item size is
								// deleted, so either a full file or none remains.
								File thefile = new File(fileName);
								if (thefile != null && thefile.exists()) {
									if (thefile.length() != directListItem.getSize()) {
										thefile.delete();
									}
								}
							}
						} else {
							if (!downloader.cancelled) {
								// With no listener, a failed item is skipped and the loop goes on
								// to the next one.
								if (downloader.listener != null) {
									downloader.listener.onFileDownloadfail(err);
									return;
								}
							} else {
								File thefile = new File(fileName);
								if (thefile != null && thefile.exists()) {
									if (thefile.length() != directListItem.getSize()) {
										thefile.delete();
									}
								}
							}
						}
					}
				} else {
					if (this.downloader.listener != null) {
						this.downloader.listener.onFileDownloadfail(DownloadError.DOWNLOAD_FILE_FAIL_LOW_STORAGE);
					}
					return;
				}

			} else {
				if (this.downloader.listener != null) {
					this.downloader.listener
							.onFileDownloadfail(DownloadError.DOWNLOAD_FILE_FAIL_NOT_NETWORK_CONNECTION);
				}
				return;
			}

		}
		// Recounts from disk, so missingCount also covers items that failed or were skipped.
		this.downloader.checkFiles();
		if (this.downloader.missingCount == 0) {
			if (this.downloader.listener != null)
				this.downloader.listener.onFileDownloadSuccess();
		} else {
			if (this.downloader.listener != null)
				this.downloader.listener.onFileDownloadfail(DownloadError.DOWNLOAD_FILE_FAIL_NOT_ALL_DOWNLOAD);
		}

	}
}
