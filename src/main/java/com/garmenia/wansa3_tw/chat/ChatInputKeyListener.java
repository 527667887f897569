/*
 * Sends the typed chat when the hardware Enter key is pressed, by calling
 * ChatMainActivity.sendChat with a null view.
 */
package com.garmenia.wansa3_tw.chat;

import android.view.KeyEvent;
import android.view.View;

/**
 * 채팅 입력을 위한 키 이벤트를 등록
 * 
 * @see View.OnKeyListener
 */
class ChatInputKeyListener implements View.OnKeyListener {
    final ChatMainActivity activity;
    ChatInputKeyListener(ChatMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only ACTION_DOWN sends, so one Enter press sends once; the matching key-up event returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                // 채팅 전송
                activity.sendChat(null);
                handled = true;
                break;
            }
        }
        return handled;
    }
}
