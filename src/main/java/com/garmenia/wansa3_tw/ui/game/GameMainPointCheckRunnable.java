/*
 * Charges the roulette's spin cost on the render thread. Ten gold is deducted when the balance
 * allows it; otherwise a two-button shop prompt named "goshop" opens and the wheel is stopped.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;

class GameMainPointCheckRunnable implements Runnable {

	final GameMainScreen screen;

	GameMainPointCheckRunnable(GameMainScreen screen) {
		this.screen = screen;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// 포인트 상태를 검사한다.
		int money = GameData.getInstance().loadGameMoney();
		// Example: a balance of 12 becomes 2, while a balance of 9 takes the else branch and
		// nothing is deducted.
		if (money >= 10) {
			GameData.getInstance().setGameMoney(money - 10);
		} else {
			// 포인트부족통보를 하고 상점으로 이동
			screen.showPopup(PopupButtonCount.TWO_BUTTON,
					BaseApplication.getAppContext().getString(R.string.point_game_point_under_go_shop), "goshop");
			screen.rouletteGroup.stop();
		}
	}

}
