/*
 * Runnable that, when run, calls onFinish on the screen held by the given download actor.
 */
package com.garmenia.wansa3_tw.ui.download;

class ActorUpdateRunnable implements Runnable {
    final DownloadActor actor;

    ActorUpdateRunnable(DownloadActor downloadActor) {
        this.actor = downloadActor;
    }

    @Override
    public void run() {
        this.actor.screen.onFinish();
    }
}
