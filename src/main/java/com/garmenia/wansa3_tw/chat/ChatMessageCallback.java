package com.garmenia.wansa3_tw.chat;

import com.b.a.h;

import org.json.JSONObject;

/**
 * 채팅서버 접속 시 작업에 대한 핸들러 등록 - 채팅 메시지를 받았을 때
 */
class ChatMessageCallback implements h {
    final ChatMainActivity activity;
    ChatMessageCallback(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object arg0) {
        // 서버에서 받은 채팅 메시지 표시
        JSONObject msg = (JSONObject) arg0;
        // The cast runs on the callback's thread, so a payload that is not a JSONObject fails
        // before anything is posted.
        activity.runOnUiThread(new ChatMessageRunnable(this, msg));
    }
}
