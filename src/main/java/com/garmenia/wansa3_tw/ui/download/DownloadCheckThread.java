/*
 * Background thread that extracts the download manifest data away from the render thread, then
 * posts the next step back to it through Gdx.app.postRunnable. On success it posts the file-check
 * state; on any exception it prints the trace and posts the before-start state.
 */
package com.garmenia.wansa3_tw.ui.download;

import com.badlogic.gdx.Gdx;
import com.garmenia.wansa3_tw.assets.DownloadManifest;

class DownloadCheckThread extends Thread {
    final DownloadActor actor;

    DownloadCheckThread(DownloadActor downloadActor) {
        this.actor = downloadActor;
    }

    @Override
    public void run() {
        try {
            DownloadManifest.extractData();
            Gdx.app.postRunnable(new FileCheckRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            Gdx.app.postRunnable(new BeforeStartRunnable(this));
        }
    }
}
