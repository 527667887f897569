/*
 * Passes the chat client's callback to the activity's UI thread by posting a
 * ChatConnectSuccessRunnable bound to itself.
 */
package com.garmenia.wansa3_tw.chat;

import com.b.a.a;

/**
 * 채팅 연결 콜백    
 */
class ChatConnectCallback implements a {
    final ChatMainActivity activity;
    ChatConnectCallback(ChatMainActivity activity) {
        this.activity = activity;
    }
    @Override
   public void a() {
        activity.runOnUiThread(new ChatConnectSuccessRunnable(this));
    }
}
