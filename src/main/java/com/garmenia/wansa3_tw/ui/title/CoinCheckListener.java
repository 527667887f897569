/*
 * Handles the coin check result from the checker that GameTitleScreen stores in coinChecker, and
 * acts only on a 200 code with a nonzero error count.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.garmenia.android.net.TableListener;
import com.garmenia.android.net.XmlListLoader;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.main.MainGame;

class CoinCheckListener implements TableListener {
	final GameTitleScreen screen;

	@Override
	public void onLoaded(int code, XmlListLoader error) {
		// Saves the error flag, which GameTitleScreen.show later turns into an exit popup, then
		// posts the message dialog.
		if (code == 200 && screen.coinChecker.errorCount > 0 ) {
			// 에러 알림창 보여주고 다시 실행 요구를 한다
		
			AppPreferences.getInstance().putBoolean("keyCoinDataErrorCheck", true);
			MainGame.host.postTask(new CoinErrorToastRunnable(this));
		}
	}

	CoinCheckListener(GameTitleScreen oFantSpirit) {
		super();
		this.screen = oFantSpirit;
	}
}
