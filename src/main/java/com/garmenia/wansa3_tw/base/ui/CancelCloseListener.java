/*
 * Attached by DialogUtils to the message and update dialogs, so cancelling either one ends the
 * game; MainGame.host must be set.
 */
package com.garmenia.wansa3_tw.base.ui;

import android.content.DialogInterface;

import com.garmenia.wansa3_tw.main.MainGame;

/**
 * Cancelling always calls MainGame.host.exitGame().
 */
class CancelCloseListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		MainGame.host.exitGame();
	}
}
