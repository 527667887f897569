/*
 * Runs on the render thread after a present-use request returns and turns its outcome into user
 * feedback. Success needs both HTTP 200 and an updater message equal to "success". On success it
 * credits the item through BillingManager, shows a toast if that returns true, and reloads the
 * list on the screen reached through the handler. Any other outcome shows a failure toast.
 */
package com.garmenia.wansa3_tw.ui.present;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.logic.present.PresentItem;
import com.garmenia.wansa3_tw.logic.present.PresentUseUpdater;

/**
 * Gift Use Result UI Thread task.
 * 
 */
class GiftUseResultTask implements Runnable {

	final GiftUseResponseHandler handler;

	private final int responseCode;
	private final PresentUseUpdater updater;
	private final PresentItem presentItem;

	GiftUseResultTask(GiftUseResponseHandler _ui_handler, int responseCode, PresentUseUpdater _ui_updater, PresentItem _ui_presentItem) {
		this.handler = _ui_handler;
		this.responseCode = responseCode;
		this.updater = _ui_updater;
		this.presentItem = _ui_presentItem;
	}

	@Override
	public void run() {
		if (this.responseCode == 200) {
			// Calling equals on the literal sends a null message to the failure toast instead of
			// throwing.
			if ("success".equals(this.updater.message)) {
				if (BillingManager.getInstance().buyWithCash(true, this.presentItem.presentItemType)) {
					MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.present_recv_success_toast));
				}
				// The list is reloaded even when the purchase returns false, so the used present
				// drops out of the list either way.
				handler.screen.loadPresentList();
			} else {
				MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.present_use_fail_toast));
			}
		} else {
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.present_use_fail_toast));
		}
		// Clearing the selection on every path lets PresentScreen.onGetItem accept the next tap.
		// Without it, all later gift uses would be refused.
		handler.screen.selectedPresent = null;
	}

}
