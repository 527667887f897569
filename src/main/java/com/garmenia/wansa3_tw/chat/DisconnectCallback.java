package com.garmenia.wansa3_tw.chat;

import com.b.a.b;

/**
 * 채팅서버와 연결 끊을 때 작업에 대한 핸들러 등록
 */
class DisconnectCallback implements b {
    final ChatMainActivity activity;
    DisconnectCallback(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The notice changes the adapter, so it is posted to the UI thread.
        activity.runOnUiThread(new DisconnectRunnable(this));
    }
}
