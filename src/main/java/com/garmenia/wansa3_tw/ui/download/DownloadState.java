/*
 * Stages of the download flow; the touch listener uses the current one to choose which actor
 * button gets touches.
 */
package com.garmenia.wansa3_tw.ui.download;

public enum DownloadState {
    DOWNLOAD_FILE_CHECK,
    DOWNLOAD_COPY_FILE,
    DOWNLOAD_BEFORE_START,
    DOWNLOAD_PROCESS,
    DOWNLOAD_PAUSE,
    DOWNLOAD_NETWORK_NOT_CONNECT_ERROR, // network is not connected
    DOWNLOAD_NETWORK_ERROR, // network errors
    DOWNLOAD_STORAGE_LOW_ERROR,
    DOWNLOAD_COMPLETE;
}
