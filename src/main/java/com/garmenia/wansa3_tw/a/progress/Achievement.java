/*
 * Keeps progress for 31 achievement slots, indexes 0 to 30, in AppPreferences: a success counter
 * under a key ending in the index, and a received flag under a second key. Fixed switch tables
 * give each index its target count and its reward in game money. isTargetReached compares the
 * stored counter with the target, and receiveReward sets the flag and adds the reward to
 * GameData's money. Other code, such as DressLogic, writes counters directly through
 * setSuccessCount.
 */
package com.garmenia.wansa3_tw.a.progress;

import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;

public class Achievement {

    /**
     * Zeroes every counter and clears every received flag; the bound 31 matches the index range 0
     * to 30 that both switch tables use.
     */
    public static void resetSaveData() {
        for (int i = 0; i < 31; i++) {
            AppPreferences.getInstance().putInt("keyAchievementSuccessCountSaveData" + String.valueOf(i), 0);
            AppPreferences.getInstance().putBoolean("keyAchievementSuccessReceiveData" + String.valueOf(i), false);
        }
    }

    /**
     * Overwrites the counter rather than adding to it, so callers pass an absolute value;
     * DressLogic passes the number of stored dress files for index 27.
     */
    public static void setSuccessCount(int questIndex, int count) {
        AppPreferences.getInstance().putInt("keyAchievementSuccessCountSaveData" + String.valueOf(questIndex), count);
    }

    public static int getSuccessCount(int index) {
        return AppPreferences.getInstance().getInt("keyAchievementSuccessCountSaveData" + String.valueOf(index));
    }

    /**
     * Indexes 0, 5, 10 and 15, and any index not listed, fall to the default of 100; for example,
     * index 27 needs 7 and index 28 needs 10000.
     */
    public static int getSuccessTarget(int index) {
        switch (index) {
            case 1:
                return 50;
            case 2:
                return 30;
            case 3:
                return 20;
            case 4:
                return 10;
            case 6:
                return 50;
            case 7:
                return 30;
            case 8:
                return 20;
            case 9:
                return 10;
            case 11:
                return 50;
            case 12:
                return 30;
            case 13:
                return 20;
            case 14:
                return 10;
            case 16:
                return 50;
            case 17:
                return 30;
            case 18:
                return 20;
            case 19:
                return 10;
            case 20:
                return 10;
            case 21:
                return 30;
            case 22:
                return 50;
            case 23:
                return 70;
            case 24:
                return 90;
            case 25:
                return 200;
            case 26:
                return 10;
            case 27:
                return 7;
            case 28:
                return 10000;
            case 29:
                return 100;
            case 30:
                return 30;
            default:
                return 100;
        }
    }

    /**
     * Counts as reached once the counter is at or above the target, so a counter of 7 for index 27
     * is reached.
     */
    public static boolean isTargetReached(int index) {
        return getSuccessTarget(index) <= getSuccessCount(index);
    }

    public static boolean isReceived(int index) {
        return AppPreferences.getInstance().getBoolean("keyAchievementSuccessReceiveData" + String.valueOf(index), false);
    }

    /**
     * Sets the received flag, then adds getRewardPoints to the loaded money: 500 plus 200 for
     * index 27 stores 700. It does not itself check isTargetReached or isReceived.
     */
    public static void receiveReward(int index) {
        AppPreferences.getInstance().putBoolean("keyAchievementSuccessReceiveData" + String.valueOf(index), true);
        int newGameMoney = GameData.getInstance().loadGameMoney() + getRewardPoints(index);
        GameData.getInstance().setGameMoney(newGameMoney);
    }

    /**
     * Reads the stored counter and writes it back plus one, so two calls in a row for the same
     * index raise it by two.
     */
    public static void incrementSuccessCount(int index) {
        AppPreferences.getInstance().putInt("keyAchievementSuccessCountSaveData" + String.valueOf(index), getSuccessCount(index) + 1);
    }

    /**
     * Indexes 0 to 19 repeat the pattern 20, 40, 60, 80, 100 in groups of five; from 20 upward
     * each index has its own value, and any other index gets 100.
     */
    public static int getRewardPoints(int index) {
        switch (index) {
            case 0:
                return 20;
            case 1:
                return 40;
            case 2:
                return 60;
            case 3:
                return 80;
            case 4:
                return 100;
            case 5:
                return 20;
            case 6:
                return 40;
            case 7:
                return 60;
            case 8:
                return 80;
            case 9:
                return 100;
            case 10:
                return 20;
            case 11:
                return 40;
            case 12:
                return 60;
            case 13:
                return 80;
            case 14:
                return 100;
            case 15:
                return 20;
            case 16:
                return 40;
            case 17:
                return 60;
            case 18:
                return 80;
            case 19:
                return 100;
            case 20:
                return 50;
            case 21:
                return 100;
            case 22:
                return 200;
            case 23:
                return 300;
            case 24:
                return 400;
            case 25:
                return 200;
            case 26:
                return 200;
            case 27:
                return 200;
            case 28:
                return 300;
            case 29:
                return 300;
            case 30:
                return 100;
            default:
                return 100;
        }
    }
}
