/*
 * Runnable that puts the download actor into the before-start state and hides the loading
 * indicator; DownloadCheckThread posts it when manifest extraction throws.
 */
package com.garmenia.wansa3_tw.ui.download;

class BeforeStartRunnable implements Runnable {
    final DownloadCheckThread thread;

    BeforeStartRunnable(DownloadCheckThread checkThread) {
        this.thread = checkThread;
    }

    @Override
    public void run() {
        this.thread.actor.setState(DownloadState.DOWNLOAD_BEFORE_START);
        this.thread.actor.screen.setLoading(false, 100.0f);
    }
}
