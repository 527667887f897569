/*
 * On the UI thread, adds a chat_server_chat_user_list line with the count from UserListCallback,
 * which is the number of entries in "ol", or 0 when "ol" is missing.
 */
package com.garmenia.wansa3_tw.chat;

import com.garmenia.wansa3_tw.R;

class UserListRunnable implements Runnable {
    final UserListCallback owner;
    private final int userCount;

    UserListRunnable(UserListCallback owner, int userCount) {
        this.owner = owner;
        this.userCount = userCount;
    }

    @Override
    public void run() {
        owner.activity.chatAdapter.add(String.format(
                owner.activity.getString(R.string.chat_server_chat_user_list),
                Integer.valueOf(userCount)));
    }
}
