/*
 * On the UI thread, adds the connect-success line to the chat list, sets the activity's connected
 * flag, then sends a random nickname to the server under the "mynick" key.
 */
package com.garmenia.wansa3_tw.chat;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;

import org.json.JSONException;

class ChatConnectSuccessRunnable implements Runnable {
    final ChatConnectCallback owner;
    ChatConnectSuccessRunnable(ChatConnectCallback chatConnectCallback) {
        owner = chatConnectCallback;
    }

    @Override
    public void run() {
        // 채팅 서버에 연결 되었습니다.
        owner.activity.chatAdapter.add(owner.activity.getString(R.string.chat_server_chat_connect_success));
        owner.activity.connected = true;
        // 서버에서 처리할 닉네임 설정
        int userNo = (int) (Math.random() * 1000000);
        try {
            if (owner.activity.chatClient != null) {
                // The nickname is "user_" plus a number from 0 to 999999, because Math.random() is
                // below 1; for example, 0.4237 gives user_423700.
                owner.activity.chatClient.a("mynick", "user_" + userNo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
         MessageUtils.showDefaultError();
        }
    }
}
