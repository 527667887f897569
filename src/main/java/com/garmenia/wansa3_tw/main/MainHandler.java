/*
 * Clears MainActivity's exitPending flag when message 10, posted three seconds after a first back
 * press, arrives; other codes are ignored.
 */
package com.garmenia.wansa3_tw.main;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;
	
	MainHandler( MainActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch( msg.what ){
		case 10:
			activity.exitPending = false;
			break;
		}
	}
}
