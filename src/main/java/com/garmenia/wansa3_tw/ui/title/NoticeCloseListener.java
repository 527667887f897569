/*
 * Notice callback that GameTitleScreen.requestNotice hands to NoticeChecker; its onFinished takes
 * no action.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.garmenia.android.notice.NoticeCallback;

class NoticeCloseListener implements NoticeCallback {
	final GameTitleScreen screen;

	@Override
	public void onFinished() {
	}

	NoticeCloseListener(GameTitleScreen oFantSpirit) {
		super();
		this.screen = oFantSpirit;
	}
}
