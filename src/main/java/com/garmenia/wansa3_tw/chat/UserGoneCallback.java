package com.garmenia.wansa3_tw.chat;

import com.b.a.h;

/**
 * 채팅서버 접속 시 작업에 대한 핸들러 등록 - 유저가 나갈 때
 */
class UserGoneCallback implements h {
    final ChatMainActivity activity;
    UserGoneCallback(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object arg0) {
        // The payload is passed on unchanged; UserGoneRunnable casts it to String.
        activity.runOnUiThread(new UserGoneRunnable(this, arg0));
    }
}
