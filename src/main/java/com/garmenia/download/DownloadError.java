/*
 * Reasons a download run reports through DownloadListener.onFileDownloadfail.
 */
package com.garmenia.download;

public enum DownloadError {
	DOWNLOAD_FILE_FAIL_NOT_NETWORK_CONNECTION,
	DOWNLOAD_FILE_FAIL_LOW_STORAGE,
	DOWNLOAD_FILE_FAIL_READ_WRITE,
	DOWNLOAD_FILE_FAIL_NOT_ALL_DOWNLOAD,
	DOWNLOAD_FILE_FAIL_UNKNOWN
}
