/*
 * On the UI thread, adds a chat_server_chat_join line formatted with the nick payload, which is
 * cast to String before formatting.
 */
package com.garmenia.wansa3_tw.chat;

import com.garmenia.wansa3_tw.R;

class UserJoinRunnable implements Runnable {
    final UserJoinCallback owner;
    private final Object nick;
    UserJoinRunnable(UserJoinCallback owner, Object nick) {
        this.owner = owner;
        this.nick = nick;
    }

    @Override
    public void run() {
        // '%s' 님이 참가했습니다.
        owner.activity.chatAdapter.add(String.format(
                owner.activity.getString(R.string.chat_server_chat_join),
                (String) nick));
    }
}
