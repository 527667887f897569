package com.garmenia.wansa3_tw.chat;

import com.b.a.h;

/**
 * 채팅서버 접속 시 작업에 대한 핸들러 등록 - 유저가 들어 왔을 때    
 */

class UserJoinCallback implements h {
    final ChatMainActivity activity;
    UserJoinCallback(ChatMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a(Object arg0) {
        // The payload is passed on unchanged; UserJoinRunnable casts it to String.
        activity.runOnUiThread(new UserJoinRunnable(this, arg0));
    }
}
