/*
 * Handler that asks its NoticeChecker to show the next pending notice on message code 0 and
 * ignores any other code.
 */
package com.garmenia.android.notice;

import android.os.Handler;
import android.os.Message;

class NoticeCheckHandler extends Handler {
	final NoticeChecker owner;

	NoticeCheckHandler(NoticeChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: owner.showNext(); break;
		}
	}
}
