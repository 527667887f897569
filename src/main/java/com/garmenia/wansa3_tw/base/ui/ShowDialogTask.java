/*
 * Posted by MessageUtils.reportAndShowError: a positive resource ID shows that string in an error
 * dialog that exits the game, otherwise the generic unknown-failure dialog is shown.
 */
package com.garmenia.wansa3_tw.base.ui;

import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.main.MainGame;

class ShowDialogTask implements Runnable {

	private final int resId;

	ShowDialogTask(int resId) {
		this.resId = resId;
	}

	@Override
	public void run() {

		if (resId > 0) {
			DialogUtils.showErrorDialog(MainGame.host.getActivity(), BaseApplication.getAppContext().getString(resId), true);
		} else {
			DialogUtils.showUnknownFailDialog(MainGame.host.getActivity());
		}
	}
}
