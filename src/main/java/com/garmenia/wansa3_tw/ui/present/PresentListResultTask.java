/*
 * Applies a present-list result on the render thread. A non-200 response, or a 200 with a null or
 * empty list, shows the notice popup for no presents and empties the table. Otherwise the
 * selector's presents fill the table. In every case the spinner is then switched off.
 */
package com.garmenia.wansa3_tw.ui.present;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.logic.present.PresentSelector;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;

/**
 * Present list result UI Thread task.
 * 
 */
class PresentListResultTask implements Runnable {

	final PresentListResponseHandler handler;

	PresentListResultTask(PresentListResponseHandler _ui_handler, int responseCode, PresentSelector selector) {
		this.handler = _ui_handler;
		this.responseCode = responseCode;
		this.selector = selector;
	}

	private final int responseCode;
	private final PresentSelector selector;

	@Override
	public void run() {
		if (responseCode != 200) {
			this.handler.screen.showPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.present_no_exist), "notice");
			// Passing null still runs populateList's clear, pack and resize, so the pane shrinks
			// to the empty table.
			handler.screen.populateList(null);
		} else {
			if (selector.presents == null || selector.presents.size() <= 0) {
				this.handler.screen.showPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.present_no_exist), "notice");
				handler.screen.populateList(null);
			} else {
				handler.screen.populateList(selector.presents);
			}
		}
		// setLoading(false) also re-enables the scroll pane.
		handler.screen.setLoading(false);
	}

}
