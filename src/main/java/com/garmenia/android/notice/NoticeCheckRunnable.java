/*
 * Posts message 0 to the singleton checker's handler, so showNext runs on that handler's thread
 * rather than on the caller's thread.
 */
package com.garmenia.android.notice;

import android.os.Handler;
import android.os.Message;

class NoticeCheckRunnable implements Runnable {
	final NoticeWebView activity;
	
	NoticeCheckRunnable(NoticeWebView activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		NoticeChecker notiChk = NoticeChecker.getInstance();
		Handler handler = notiChk.getHandler();
		handler.sendMessage(Message.obtain(handler, 0));		
	}
}
