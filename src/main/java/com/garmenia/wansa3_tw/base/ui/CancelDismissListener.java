package com.garmenia.wansa3_tw.base.ui;

import android.content.DialogInterface;

import com.garmenia.wansa3_tw.main.MainGame;

/**
 * Calls exitGame on every cancel, whatever quitApp was.
 */
class CancelDismissListener implements DialogInterface.OnCancelListener {

	@Override
	public void onCancel(DialogInterface dialog) {
		MainGame.host.exitGame();
	}
}
