/*
 * Runs on the render thread, posted by DownloadActor.update; in the file check state it rescans
 * files and picks the next step, and in other states does nothing.
 */
package com.garmenia.wansa3_tw.ui.download;

import com.garmenia.wansa3_tw.assets.DownloadManifest;

class DownloadPoller implements Runnable {
      final DownloadActor owner;

      DownloadPoller(DownloadActor downloadActor) {
            this.owner = downloadActor;
      }

      @Override
      public void run() {
            switch (this.owner.state) {
                  case DOWNLOAD_FILE_CHECK:
                        this.owner.downloadManager.checkFiles();
                        // With nothing missing the data is extracted and the screen finishes;
                        // after a pause the download resumes at once, otherwise free space is
                        // checked first.
                        if (this.owner.downloadManager.missingCount <= 0) {
                              DownloadManifest.extractData();
                              this.owner.screen.onFinish();
                              return;
                        } else if (this.owner.previousState == DownloadState.DOWNLOAD_PAUSE) {
                              this.owner.checkNetworkAndStart();
                              return;
                        } else {
                              this.owner.checkStorageAndCopy();
                              return;
                        }
                  default:
                        return;
            }
      }
}
