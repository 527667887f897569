/*
 * On the UI thread, adds a chat_server_chat_gone_away line formatted with the nick payload; the
 * payload is cast to String, so a payload of another type throws ClassCastException.
 */
package com.garmenia.wansa3_tw.chat;

import com.garmenia.wansa3_tw.R;

/**
 * 채팅서버 접속 시 작업에 대한 핸들러 등록 - 유저가 나갈 때
 */

class UserGoneRunnable implements Runnable {
    final UserGoneCallback owner;
    private final Object nick;

    UserGoneRunnable(UserGoneCallback owner, Object nick) {
        this.owner = owner;
        this.nick = nick;
    }

    @Override
    public void run() {
        owner.activity.chatAdapter.add(String.format(
                owner.activity.getString(R.string.chat_server_chat_gone_away),
                (String) nick));
    }
}
