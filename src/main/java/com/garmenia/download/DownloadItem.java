/*
 * Describes one file to download. It holds the name, which is both the URL suffix and the local
 * file name, the expected size in bytes, a downloaded flag, and whether the item is persistent or
 * a photo. getFilePath picks where the file lives: in verbose mode the external video or photo
 * directory, otherwise, or when that directory is unavailable, the app's internal files directory.
 * DownloadState compares the length of the file at that path with the size.
 */
package com.garmenia.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.StorageDirs;
import com.garmenia.wansa3_tw.base.BaseApplication;

import java.io.File;

/**
 * 下載檔案的基本資訊
 * 
 */
public class DownloadItem {

	private String fileName;
	private boolean downloaded;
	private long size;
	private boolean persistent = false;
	private boolean isPhoto = false;

	/**
	 * Items made this way are persistent, so a missing copy does not clear allDownloaded.
	 */
	public DownloadItem(String fileName, int size) {
		init(fileName, size, true, false);
	}

	public DownloadItem(String fileName, int size, boolean persistent) {
		init(fileName, size, persistent, false);
	}

	public DownloadItem(String fileName, int size, boolean persistent, boolean isPhoto) {
		init(fileName, size, persistent, isPhoto);
	}

	private void init(String fileName, int size, boolean persistent, boolean isPhoto) {
		this.fileName = fileName;
		this.downloaded = false;
		this.size = size;
		this.isPhoto = isPhoto;
		this.persistent = persistent;
	}

	public static boolean existsInVideoDir(String fileName) {
		return fileExists(getVideoDir(), fileName);
	}

	public static boolean fileExists(String folder, String filename) {
		String path;
		// A null folder, as when the external directory is unavailable, falls back to the internal
		// files directory, matching getFilePath.
		if (folder != null) {
			path = folder + "/" + filename;
		} else {
			path = BaseApplication.getAppContext().getFilesDir().toString() + "/" + filename;
		}
		FileHandle file = Gdx.files.absolute(path);
		return file != null ? file.exists() : false;
	}

	public static boolean existsInPhotoDir(String fileName) {
		return fileExists(getPhotoDir(), fileName);
	}

	public static String getVideoDir() {
		File rootStorageDir = StorageDirs.getExternalFile(BaseApplication.getAppContext(), "video");
		return rootStorageDir != null ? rootStorageDir.getAbsolutePath() : null;
	}

	public static String getPhotoDir() {
		File rootStorageDir = StorageDirs.getExternalFile(BaseApplication.getAppContext(), "photo");
		return rootStorageDir != null ? rootStorageDir.getAbsolutePath() : null;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public String getFilePath() {
		String dir = null;
		// Outside verbose mode every item, photo or not, goes to the files directory: "a.mp4"
		// becomes <filesDir>/a.mp4.
		if (AppConfig.verboseMode) {
			if (!isPhoto) {
				dir = getVideoDir();
			} else {
				dir = getPhotoDir();
			}
		}
		if (dir != null) {
			return dir + "/" + fileName;
		} else {
			return BaseApplication.getAppContext().getFilesDir().toString() + "/" + this.fileName;
		}

	}

	public long getSize() {
		return size;
	}

	public boolean isDownloaded() {
		return downloaded;
	}
}
