/*
 * On the UI thread, turns one received chat JSON object into an "f : decoded c" line in the chat
 * list.
 */
package com.garmenia.wansa3_tw.chat;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class ChatMessageRunnable implements Runnable {
    final ChatMessageCallback owner;
    private final JSONObject message;
    ChatMessageRunnable(ChatMessageCallback owner, JSONObject msg) {
        this.owner = owner;
        this.message = msg;
    }

    @Override
    public void run() {
        try {
            // Field c is URL-decoded as UTF-8, which undoes the URLEncoder step in sendChat, so
            // "hello+world" shows as "hello world"; if a field is missing, the JSONException is
            // logged and no line is added.
            owner.activity.chatAdapter.add(message.getString("f")
                    + " : "
                    + URLDecoder.decode(message.getString("c"), "UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
