/*
 * Runs a sequential quest chain numbered up to 30, with 31 meaning all quests are done. The
 * current quest index is cached in a static field and persisted in AppPreferences, and a single
 * success flag records whether that quest's goal has been met. checkQuestCompletion takes a quest
 * number, ignores any quest that is not current, and tests the condition against GameData or
 * DressLogic registration. A met condition sets the flag, which posts a toast to MainGame's host.
 * Target counts and resource lookups supply the quest text.
 */
package com.garmenia.wansa3_tw.a.progress;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.main.MainGame;

public class QuestLogic {
    /**
     * -1 means not yet loaded; getCurrentQuest fills it from preferences on first read.
     */
    private static int currentQuest = -1;

    public static void setCurrentQuest(int questId) {
        // Any id above 30 is clamped to 31 and shows the all-quests toast; the clamped value, not
        // the argument, is stored.
        if (30 < questId) {
            currentQuest = 31;
            String message = BaseApplication.getAppContext().getString(R.string.quest_all_success_toast);
            MessageUtils.showToast(message);
        } else {
            currentQuest = questId;
        }
        AppPreferences.getInstance().putInt("keyQuestIndex", currentQuest);
    }

    public static void setQuestSuccess(boolean active) {
        // Writes only when the value changes, so setting true twice posts the toast once. The
        // toast is skipped when MainGame.host is null, but the flag is still stored.
        if (isQuestSuccess() != active) {
            AppPreferences.getInstance().putBoolean("keyQuestSuccessCheck", Boolean.valueOf(active));
            if (active && MainGame.host != null) {
                MainGame.host.postTask(new QuestSuccessToast());
            }
        }
    }

    public static boolean isQuestSuccess() {
        return AppPreferences.getInstance().getBoolean("keyQuestSuccessCheck", false);
    }

    public static int getCurrentQuest() {
        // Only the -1 sentinel triggers a read, so once the value is loaded, later preference
        // changes are seen only through setCurrentQuest.
        if (currentQuest == -1) {
            currentQuest = AppPreferences.getInstance().getInt("keyQuestIndex");
        }
        return currentQuest;
    }

    public static int getQuestContentId(int questId) {
        // Resource names follow the quest number directly, for example quest_content_7;
        // getIdentifier returns 0 when no such string exists.
        int resId = BaseApplication.getAppContext().getResources().getIdentifier(String.format("quest_content_%d", Integer.valueOf(questId)), "string", BaseApplication.getAppContext().getPackageName());
        return resId;
    }

    public static String getQuestSuccessText(int questId) {
        // Formats the quest_success string with the target count; for example, quest 12
        // substitutes 100.
        String text = String.format(BaseApplication.getAppContext().getString(R.string.quest_success), Integer.valueOf(getQuestTargetCount(questId)));
        return text;
    }

    public static int getQuestTargetCount(int questId) {
        // Unlisted quests, including 0, 3 and 30, fall to the default of 5; quests 10 and 11 share
        // 10, and quests 18 and 19 share 50.
        switch (questId) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 7:
                return 10;
            case 10:
            case 11:
                return 10;
            case 12:
                return 100;
            case 14:
                return 10;
            case 17:
                return 100;
            case 18:
            case 19:
                return 50;
            case 23:
                return 150;
            case 25:
                return 50;
            case 26:
                return 10;
            case 27:
                return 100;
            case 28:
                return 10;
            case 29:
                return 200;
            default:
                return 5;
        }
    }

    public static void checkQuestCompletion(int i) {
        // The argument acts as a filter: a check for any quest other than the current one does
        // nothing.
        if (i == getCurrentQuest()) {
            // Quests 0, 2 and 24, and any unlisted id such as 31, have no condition here and never
            // set success from this method.
            switch (getCurrentQuest()) {
                case 0:
                    return;
                case 1:
                    // Level thresholds rise along the chain: 2, 5, 10, 30, 60 and 90 for quests 1,
                    // 7, 10, 14, 19 and 25.
                    if (GameData.getInstance().loadLevel() >= 2) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 2:
                    return;
                case 3:
                case 13:
                    // Needs exactly 100, not at least 100; the same exact test applies to wash,
                    // sleep and joy below.
                    if (GameData.getInstance().loadEat() == 100) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 4:
                case 16:
                    if (GameData.getInstance().loadWash() == 100) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 5:
                case 22:
                    if (GameData.getInstance().loadSleep() == 100) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 6:
                case 30:
                    if (GameData.getInstance().loadJoy() == 100) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 7:
                    if (GameData.getInstance().loadLevel() >= 5) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 8:
                    if (GameData.getInstance().loadGameMoney() >= 100) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 9:
                    if (GameData.getInstance().loadGameMoney() >= 300) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 10:
                    if (GameData.getInstance().loadLevel() >= 10) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 11:
                case 20:
                case 28:
                    // Quests 11, 20 and 28 share one GameData.allStatsAtLeast(1.0f) check.
                    if (GameData.getInstance().allStatsAtLeast(1.0f)) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 12:
                    // Catalogue entry 1 is main/main_02.obj, so this passes once that file is
                    // registered; quests 18 and 27 test entries 2 and 3 the same way.
                    if (DressLogic.isRegisteredFile(DressLogic.getDressItem(1).filePath)) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 14:
                    if (GameData.getInstance().loadLevel() >= 30) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 15:
                    if (GameData.getInstance().loadGameMoney() >= 500) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 17:
                    // Quests 17, 23 and 29 test cash at 20, 40 and 60, separately from the game
                    // money that quests 8, 9, 15, 21 and 26 check.
                    if (GameData.getInstance().loadCash() >= 20) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 18:
                    if (DressLogic.isRegisteredFile(DressLogic.getDressItem(2).filePath)) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 19:
                    if (GameData.getInstance().loadLevel() >= 60) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 21:
                    if (GameData.getInstance().loadGameMoney() >= 1000) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 23:
                    if (GameData.getInstance().loadCash() >= 40) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 24:
                default:
                    return;
                case 25:
                    if (GameData.getInstance().loadLevel() >= 90) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 26:
                    if (GameData.getInstance().loadGameMoney() >= 2000) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 27:
                    if (DressLogic.isRegisteredFile(DressLogic.getDressItem(3).filePath)) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
                case 29:
                    if (GameData.getInstance().loadCash() >= 60) {
                        setQuestSuccess(true);
                        return;
                    }
                    return;
            }
        }
    }
}
