package com.garmenia.wansa3_tw.base.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.main.MainGame;

class OpenLinkClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	OpenLinkClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the promo URL first, then exits the game; the link goes through
		// MainGame.host's activity.
		MessageUtils.openUrl(AppConfig.getPromoUrl(), activity);
		MainGame.host.exitGame();
	}
}
