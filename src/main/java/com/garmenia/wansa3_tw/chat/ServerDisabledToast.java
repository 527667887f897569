/*
 * Shows the long chat_server_disable toast through the application context; ServerInfoCallback
 * posts it when the fetched info reports chat as disabled.
 */
package com.garmenia.wansa3_tw.chat;

import android.widget.Toast;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;

class ServerDisabledToast implements Runnable {
    final ServerInfoCallback owner;
    ServerDisabledToast(ServerInfoCallback serverInfoCallback) {
        this.owner = serverInfoCallback;
    }
    @Override
    public void run() {
        Toast.makeText(BaseApplication.getAppContext(), R.string.chat_server_disable, Toast.LENGTH_LONG).show();
    }
}
