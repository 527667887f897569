/*
 * On the UI thread, adds an error line to the chat list, with the stored code put into the
 * chat_server_chat_error format string.
 */
package com.garmenia.wansa3_tw.chat;

import com.garmenia.wansa3_tw.R;

/**
 * 채팅 에러 메시지 표시
 */
class ChatErrorRunnable implements Runnable {
    final ChatErrorListener callback;
    ChatErrorRunnable(ChatErrorListener callback, int err_type) {
        this.callback = callback;
        errorCode = err_type;
    }
    private final int errorCode;
    @Override
    public void run() {
        // 오류 발생 메시지 표시
        callback.activity.chatAdapter.add(String.format(
                callback.activity.getString(R.string.chat_server_chat_error),
                errorCode));
    }
}
