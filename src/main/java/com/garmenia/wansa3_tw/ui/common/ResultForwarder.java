/*
 * Receives the version-check table result and passes its code to a VersionCheckTask, posted
 * through MainGame.host; the XmlListLoader itself is not forwarded.
 */
package com.garmenia.wansa3_tw.ui.common;

import com.garmenia.android.net.TableListener;
import com.garmenia.android.net.XmlListLoader;
import com.garmenia.wansa3_tw.main.MainGame;

class ResultForwarder implements TableListener {
	
	final GameVideoActivity activity;
	
	ResultForwarder(GameVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoaded(int i, XmlListLoader result) {
		MainGame.host.postTask(new VersionCheckTask(this, i));
	}

}
