/*
 * Positive button of DialogUtils.showMessageDialog, paired with CancelCloseListener so either way
 * out of the dialog ends the game.
 */
package com.garmenia.wansa3_tw.base.ui;

import android.content.DialogInterface;

import com.garmenia.wansa3_tw.main.MainGame;

/**
 * The button always calls MainGame.host.exitGame().
 */
class OkCloseListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainGame.host.exitGame();
	}
}
