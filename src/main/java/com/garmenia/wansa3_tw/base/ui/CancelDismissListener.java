package com.garmenia.wansa3_tw.base.ui;

import android.content.DialogInterface;

import com.garmenia.wansa3_tw.main.MainGame;

/**
 * Calls exitGame on cancel; showErrorDialog sets it only when quitApp is true.
 */
class CancelDismissListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		MainGame.host.exitGame();
	}
}
