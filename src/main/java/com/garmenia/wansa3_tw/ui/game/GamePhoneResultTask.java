/*
 * Shows the score result, pays up to 500 points of it into game money, then tells the actor's
 * screen that the game has finished.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;

class GamePhoneResultTask implements Runnable {

    final GamePhoneActor actor;

    GamePhoneResultTask(GamePhoneActor actor) {
        this.actor = actor;
    }

    @Override
    public void run() {
        MessageUtils.showToast(String.format(BaseApplication.getAppContext().getString(R.string.point_game_result), new Object[]{
                Integer.valueOf(actor.score)
        }));
        if (actor.score > 0) {
            if (actor.score > 500) {
                // Clamps the actor's own score field to 500, so the paid amount and the stored
                // score agree; for example, 730 becomes 500.
                actor.score = 500;
                MessageUtils.showToast(String.format(BaseApplication.getAppContext().getString(R.string.point_game_max_get_money_toast), new Object[]{
                        Integer.valueOf(500)
                }));
            }
            GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + actor.score);
        }
        // Runs for zero or negative scores too, which pay nothing.
        actor.screen.onFinish();
    }
}
