/*
 * Callbacks from the download worker thread: progress as each chunk is read, with the counts done
 * and missing, then success or a failure reason.
 */
package com.garmenia.download;

public interface DownloadListener {

	/**
	 * 下載進度變更 ，每檔以0~100 為單位。
	 * 
	 * @param progress
	 *            0~100，檔案大小未知時為0
	 */
	public void onFileDonwloadProgressChanged(int progress, int currentDownloadItem, int totalDownloadItem);

	public void onFileDownloadSuccess();

	public void onFileDownloadfail(DownloadError error);
}
