/*
 * Runnable that puts the download actor into the file-check state and hides the loading indicator;
 * DownloadCheckThread posts it after manifest extraction succeeds.
 */
package com.garmenia.wansa3_tw.ui.download;

class FileCheckRunnable implements Runnable {
    final DownloadCheckThread thread;

    FileCheckRunnable(DownloadCheckThread checkThread) {
        this.thread = checkThread;
    }

    @Override
    public void run() {
        this.thread.actor.setState(DownloadState.DOWNLOAD_FILE_CHECK);
        this.thread.actor.screen.setLoading(false, 100.0f);
    }
}
