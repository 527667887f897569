package com.garmenia.wansa3_tw.chat;

import com.b.a.h;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 채팅서버 접속 시 작업에 대한 핸들러 등록 - 이미 들어와있을 때(초기 메시지 - 서버에서 발송됨)
 */
class UserListCallback implements h {
    final ChatMainActivity activity;
    UserListCallback(ChatMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object arg0) {
        // "ol" 객체의 항목 수로 접속자 수를 구합니다.
        JSONObject jsonArray = (JSONObject) arg0;
        try {
            // The count is the number of keys in "ol". For example, {"ol":{"a":1,"b":2}} gives 2,
            // and a missing or non-object "ol" gives 0.
            jsonArray = jsonArray.getJSONObject("ol");
        } catch (JSONException je) {
            jsonArray = new JSONObject();
        }
        final int userCount = jsonArray.length();
        activity.runOnUiThread(new UserListRunnable(this, userCount));
    }
}
