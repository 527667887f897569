/*
 * Callbacks the download actor uses to end its screen and to show or hide loading.
 */
package com.garmenia.wansa3_tw.ui.download;

public interface DownloadCallback {
    void onFinish();

    void setLoading(boolean bIsLoading, float closingTime);
}
