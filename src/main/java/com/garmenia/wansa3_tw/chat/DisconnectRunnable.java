package com.garmenia.wansa3_tw.chat;

import com.garmenia.wansa3_tw.R;

/**
 * 채팅서버와 연결 끊을 때 작업에 대한 핸들러 등록
 */
class DisconnectRunnable implements Runnable {
    final DisconnectCallback owner;

    DisconnectRunnable(DisconnectCallback disconnectCallback) {
        this.owner = disconnectCallback;
    }

    /**
     * This only appends a notice; the connected flag is left as it was.
     */
    @Override
    public void run() {
        // 서버와 연결이 끊겼습니다.
        owner.activity.chatAdapter.add(owner.activity
                .getString(R.string.chat_server_chat_disconnect));
    }
}
