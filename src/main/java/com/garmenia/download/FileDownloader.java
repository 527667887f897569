/*
 * Runs downloads. It adds the context, the listener, a cancel flag and one reusable read buffer to
 * DownloadState, and startDownload runs DownloadTask on a new thread. downloadFile streams one URL
 * to one local path chunk by chunk, reports percent progress, and turns any exception into
 * READ_WRITE. cancel only sets the flag, which the read loop checks between chunks and the task
 * checks between items. Calling checkFiles first lets items already on disk be skipped and keeps
 * the counts current.
 */
package com.garmenia.download;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends DownloadState {
	Context context = null;
	DownloadListener listener = null;
	/**
	 * Volatile so that a cancel set on the caller's thread is seen by the worker thread.
	 */
	public volatile boolean cancelled = false;
	/**
	 * Reads pass config.bufferSize as the length, so bufferSize must not grow after construction.
	 */
	private byte[] buffer = null;
	private Runnable workerTask = new DownloadTask(this);

	public FileDownloader(Context context, DownloadListener listener, DownloadConfig config) {
		this.context = context;
		this.listener = listener;
		this.config = config;
		buffer = new byte[config.bufferSize];
	}

	public DownloadError downloadFile(String fileUrl, String fileName) {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			URL myFileUrl = new URL(fileUrl);
			URLConnection urlc = myFileUrl.openConnection();
			urlc.connect();
			// -1 when the server sends no length; progress then stays at 0.
			int filesize = urlc.getContentLength();
			inputStream = urlc.getInputStream();
			// Both storages write to the full path (DownloadItem.getFilePath) and create missing
			// parent directories; names such as "play/x.dat" hold a '/', which openFileOutput refuses.
			File targetFile = new File(fileName);
			if (targetFile.getParentFile() != null) {
				if (!targetFile.getParentFile().exists())
					targetFile.getParentFile().mkdirs();

			}
			outputStream = new FileOutputStream(targetFile);

			int totalbytesread = 0;
			// A cancel ends the loop between chunks and returns null, leaving a partial file that
			// DownloadTask deletes.
			while (!cancelled) {
				int bytesread = inputStream.read(buffer, 0, config.bufferSize);
				if (bytesread <= 0) {
					break;
				}
				totalbytesread += bytesread;
				outputStream.write(buffer, 0, bytesread);
				if (!cancelled && this.listener != null) {
					// Example: 250,000 of 1,000,000 bytes gives 250000*100/1000000 = 25; the 100L
					// keeps the product in long.
					if (filesize > 0)
						this.listener.onFileDonwloadProgressChanged((int) (totalbytesread * 100L / filesize),
								this.completedCount, this.missingCount);
					else
						this.listener.onFileDonwloadProgressChanged(0, this.completedCount, this.missingCount);
				}
			}
			// Closing here lets a failed flush return READ_WRITE; the second close in finally has
			// no effect on closed streams.
			if (null != outputStream) {
				outputStream.close();
			}
			if (null != inputStream) {
				inputStream.close();
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return DownloadError.DOWNLOAD_FILE_FAIL_READ_WRITE;
		} finally {
			closeQuietly(outputStream);
			closeQuietly(inputStream);
		}
	}

	private static void closeQuietly(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException ignored) {
		}
	}

	public boolean startDownload() {
		boolean result = false;
		// With a null or empty item list, no thread starts and false is returned.
		if (config.items != null && config.items.size() > 0) {
			// Clears an earlier cancel so the same downloader and its single DownloadTask can run
			// again.
			cancelled = false;
			new Thread(workerTask).start();
			result = true;
		}
		return result;
	}

	public void cancel() {
		cancelled = true;
	}

}
