/*
 * Sends the chat client's integer error code to the UI thread inside a ChatErrorRunnable.
 */
package com.garmenia.wansa3_tw.chat;

import com.b.a.c;

/**
 * 채팅 에러 리스너 등록
 */
class ChatErrorListener implements c {
    final ChatMainActivity activity;
    ChatErrorListener(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int err_type) {
        activity.runOnUiThread(new ChatErrorRunnable(this, err_type));
    }
}
