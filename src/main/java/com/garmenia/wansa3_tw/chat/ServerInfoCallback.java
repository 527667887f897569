package com.garmenia.wansa3_tw.chat;

import com.garmenia.android.net.TableListener;
import com.garmenia.android.net.XmlListLoader;
import com.garmenia.wansa3_tw.main.MainGame;

import org.apache.http.HttpStatus;

/**
 * 서버 정보 연동    
 */

class ServerInfoCallback implements TableListener {
    final ChatMainActivity activity;
    ServerInfoCallback(ChatMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoaded(int response, XmlListLoader xmlLoader) {
        // Responses other than 200 do nothing: no toast and no connect attempt.
        if (response == HttpStatus.SC_OK) {
            // enabled was filled in by ChatServerInfo.notifyUpdated before this callback.
            if (activity.serverInfo.enabled) {
                // 채팅 서버에 접속한다.
                activity.connectChat();
            } else {
                // The toast is routed through the game's host so it is shown on the UI thread.
                MainGame.host.postTask(new ServerDisabledToast(this));
            }
        }
    }
}
