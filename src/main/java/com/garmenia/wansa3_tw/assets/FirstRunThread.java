/*
 * Initializes GameData on a background thread. On the first run, when keyFirstRun is unset, it
 * writes starting values through GameData's setters and seeds the quest, check-count and
 * achievement stores. On later runs it loads the stored values straight into GameData's fields and
 * recomputes level progress. GameData.startInitThread starts it, so GameData's fields keep their
 * constructor defaults until it finishes.
 */
package com.garmenia.wansa3_tw.assets;

import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.shopdata.PointShopLogic;

class FirstRunThread extends Thread {
    final GameData gameData;

    FirstRunThread(GameData gameData) {
        this.gameData = gameData;
    }

    @Override
    public void run() {
        super.run();
        if(!AppPreferences.getInstance().getBoolean("keyFirstRun", false)) {
            // The flag is written before any defaults, so a later run takes the loading path even
            // if this run stops partway.
            AppPreferences.getInstance().putBoolean("keyFirstRun", Boolean.valueOf(true));
            this.gameData.setEat(50);
            this.gameData.setWork(50);
            this.gameData.setJoy(50);
            this.gameData.setSleep(50);
            this.gameData.setWash(50);
            this.gameData.setGameMoney(GameData.defaultMoney);
            // Level 1 is set before exp 0 because setExp refuses exp of 3 or less while the
            // in-memory level is above 1.
            this.gameData.setLevel(1);
            this.gameData.setExp(0);
            this.gameData.setGameCash(GameData.defaultCash, false);
            this.gameData.trySetCoin(0, false);
            QuestLogic.setCurrentQuest(1);
            AppPreferences.getInstance().putInt("keySmsSendCheck17", 0);
            AppPreferences.getInstance().putInt("keySmsSendCheck23", 0);
            AppPreferences.getInstance().putInt("keySmsSendCheck29", 0);
            Achievement.setSuccessCount(27, 1);
        } else {
            // Fields are assigned directly rather than through setters, so loading triggers no
            // quest checks, snapshots or achievement updates.
            this.gameData.joyRatio = this.gameData.toRatio(this.gameData.loadJoy());
            this.gameData.workRatio = this.gameData.toRatio(this.gameData.loadWork());
            this.gameData.eatRatio = this.gameData.toRatio(this.gameData.loadEat());
            this.gameData.washRatio = this.gameData.toRatio(this.gameData.loadWash());
            this.gameData.sleepRatio = this.gameData.toRatio(this.gameData.loadSleep());
            this.gameData.gameMoney = this.gameData.loadGameMoney();
            this.gameData.level = this.gameData.loadLevel();
            this.gameData.exp = this.gameData.loadExp();
            this.gameData.cash = this.gameData.loadCash();
            this.gameData.coin = this.gameData.loadCoin();
            this.gameData.updateLevelProgress();
            QuestLogic.getCurrentQuest();
            PointShopLogic.getInstance().initialized = true;
        }

    }
}
