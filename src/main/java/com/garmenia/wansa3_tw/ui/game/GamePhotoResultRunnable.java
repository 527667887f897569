/*
 * Shows the photo game's score as a toast and credits it as gold, capped at 500, then calls the
 * actor's listener to finish, whatever the score.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;

class GamePhotoResultRunnable implements Runnable {

	final GamePhotoActor photoActor;

	GamePhotoResultRunnable(GamePhotoActor photoActor) {
		this.photoActor = photoActor;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// 결과표시한다.
		MessageUtils.showToast(String.format(BaseApplication.getAppContext().getString(R.string.point_game_result), photoActor.score));
		// 금화 적립
		if (photoActor.score > 0) {
			// Example: a score of 730 is overwritten with 500 on the actor and 500 gold is added;
			// a score of 0 or below adds nothing.
			if (photoActor.score > 500) {
				photoActor.score = 500;
				MessageUtils.showToast(String.format(
						BaseApplication.getAppContext().getString(R.string.point_game_max_get_money_toast), 500));
			}
			GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + photoActor.score);
		}
		// 콜백을 호출한다.
		photoActor.photoListener.onComplete();
	}

}
