/*
 * Routes touches on the download actor to one of its three buttons, chosen by the actor's current
 * state. The start button is used before the download begins, the pause button while it runs, and
 * the confirm button in the paused, error and complete states. touchDown returns whether the
 * chosen button accepted the press; in scene2d that decides whether this listener receives the
 * matching touchUp. touchUp releases the button for whatever state is current at release time.
 */
package com.garmenia.wansa3_tw.ui.download;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class DownloadTouchListener extends InputListener {
    final DownloadActor actor;

    DownloadTouchListener(DownloadActor downloadActor) {
        this.actor = downloadActor;
    }

    @Override
    public boolean touchDown(InputEvent inputEvent, float x, float y, int i, int i1) {
        // FILE_CHECK and COPY_FILE fall through to default, so no button reacts and false is
        // returned.
        switch (actor.state) {
            case DOWNLOAD_BEFORE_START:
                return actor.startButton.press(x, y, i);
            case DOWNLOAD_PROCESS:
                return actor.pauseButton.press(x, y, i);
            case DOWNLOAD_PAUSE:
                return actor.confirmButton.press(x, y, i);
            case DOWNLOAD_NETWORK_NOT_CONNECT_ERROR :
                return actor.confirmButton.press(x, y, i);
            case DOWNLOAD_NETWORK_ERROR :
                return actor.confirmButton.press(x, y, i);
            case DOWNLOAD_STORAGE_LOW_ERROR :
                return actor.confirmButton.press(x, y, i);
            case DOWNLOAD_COMPLETE :
                return actor.confirmButton.press(x, y, i);
            default:
                break;

        }
        return false;
    }

    @Override
    public void touchUp(InputEvent inputEvent, float x, float y, int i, int i1) {
        // State is read again here; if it changed since the press, a different button's release is
        // called than the one pressed.
        switch (actor.state) {
            case DOWNLOAD_BEFORE_START:
                actor.startButton.release(x, y, i);
                break;
            case DOWNLOAD_PROCESS:
                actor.pauseButton.release(x, y, i);
                break;
            case DOWNLOAD_PAUSE:
                actor.confirmButton.release(x, y, i);
                break;
            case DOWNLOAD_NETWORK_NOT_CONNECT_ERROR :
                actor.confirmButton.release(x, y, i);
                break;
            case DOWNLOAD_NETWORK_ERROR :
                actor.confirmButton.release(x, y, i);
                break;
            case DOWNLOAD_STORAGE_LOW_ERROR :
                actor.confirmButton.release(x, y, i);
                break;
            case DOWNLOAD_COMPLETE :
                actor.confirmButton.release(x, y, i);
                break;
            default:
                break;

        }
    }
}
