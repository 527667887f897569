package com.garmenia.wansa3_tw.base.ui;

import android.content.DialogInterface;

import com.garmenia.wansa3_tw.main.MainGame;

/**
 * Calls exitGame only when positive is true; otherwise the button just closes the dialog.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

	private final boolean positive;

	PositiveClickListener(boolean positive) {
		this.positive = positive;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (positive) {
			MainGame.host.exitGame();
		}
	}
}
