/*
 * Settings a FileDownloader reads: the item list, the URL prefix, the storage choice and the read
 * buffer size (102,400 bytes).
 */
package com.garmenia.download;

import android.content.Context;

import java.util.ArrayList;

public class DownloadConfig {

	public boolean useExternalStorage = true;
	public ArrayList items;
	public String baseDirectory = null;
	public Context context;
	public int bufferSize = 1024 * 100;

}
