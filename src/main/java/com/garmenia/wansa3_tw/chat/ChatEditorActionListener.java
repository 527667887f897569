/*
 * Sends the typed chat when the soft keyboard's Send action fires, by calling
 * ChatMainActivity.sendChat with a null view.
 */
package com.garmenia.wansa3_tw.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 채팅 입력을 위한 액션 리스너를 등록
 */
class ChatEditorActionListener implements TextView.OnEditorActionListener {
    final ChatMainActivity activity;
    ChatEditorActionListener(ChatMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
        case EditorInfo.IME_ACTION_SEND:
            // 채팅 전송
            activity.sendChat(null);
            handled = true;
            break;
        }
        // Returning false for any other action leaves that action to the editor's default
        // handling.
        return handled;
    }
}
