/*
 * Keeps the player's level, exp, money, cash, coin and five 0–100 stats (joy, work, eat, wash,
 * sleep) in encrypted preferences, with a copy of each in a field. Each setter clamps or caps its
 * value, saves it as an encrypted string and updates the field. It then runs quest and achievement
 * checks and sometimes logs a points snapshot through PointsUpdater. Loaders read straight from
 * preferences, while getters return the fields, which FirstRunThread fills on a background thread
 * after startInitThread. Level follows from cumulative exp through expRequiredForLevel, stats
 * decay in random five-point steps, and a GameListener hears about level-ups and decay.
 */
package com.garmenia.wansa3_tw.assets;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.a.progress.PlayTimeBar;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.shopdata.DateDataLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.points.PointsUpdater;
import com.garmenia.wansa3_tw.texture.Analytics;
import com.garmenia.wansa3_tw.texture.AppUtils;

import java.util.Calendar;

public class GameData {
    /**
     * Both defaults are set in the static block from defaultCashValue and defaultMoneyValue, and
     * the loaders fall back to them when nothing is stored.
     */
    static final int defaultCash;
    static final int defaultMoney;
    private static GameData instance;
    int cash;
    int coin;
    /**
     * Each ratio field holds the stored 0–100 stat divided by 100, so 75 becomes 0.75, and the
     * threshold methods compare against these ratios.
     */
    float eatRatio;
    int exp;
    /**
     * Fraction of the way from the current level's exp total to the next level's total, never
     * below 0.
     */
    private float expProgress;
    float joyRatio;
    private GameListener listener;
    private PointsUpdater logger;
    /**
     * Total exp for level 99, computed once in the constructor as 5621. Exp is capped at this
     * value, and it is the next-level target at the top level.
     */
    private int maxExp;
    private int nextLevelExp;
    /**
     * In-memory level, which setLevel compares against before overwriting it to detect a one-step
     * level-up.
     */
    int level;
    int gameMoney;
    float sleepRatio;
    float washRatio;
    float workRatio;

    /**
     * Recomputes nextLevelExp and expProgress from the level and exp fields, so it must run after
     * both are loaded. For example, level 12 needs 39 and level 13 needs 45, so exp 42 gives (42 -
     * 39) / (45 - 39) = 0.5. At level 99 the target equals the level's own total, so progress is
     * 0.
     */
    final void updateLevelProgress() {
        if(this.level < 99) {
            this.nextLevelExp = this.expRequiredForLevel(this.level + 1);
        } else {
            this.nextLevelExp = this.maxExp;
        }

        int _expRequiredForLevel = this.expRequiredForLevel(this.level);
        this.expProgress = this.nextLevelExp > _expRequiredForLevel ? (float)(this.exp - _expRequiredForLevel) / (float)(this.nextLevelExp - _expRequiredForLevel) : 0.0F;
        if(this.expProgress < 0.0F) {
            this.expProgress = 0.0F;
        }

    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterward.
     */
    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }

        return instance;
    }


    /**
     * Creates the PointsUpdater on first use, then passes it the given totals.
     */
    private void logSnapshot(int money, int level, int exp, int cash, int coin) {
        if(this.logger == null) {
            this.logger = new PointsUpdater();
        }

        this.logger.updatePoints(money, level, exp, cash, coin);
    }

    /**
     * Keeps a stat within 0–100, so 130 becomes 100 and -5 becomes 0.
     */
    private int clampStat(int value) {
        if(value > 100) {
            value = 100;
        } else if(value < 0) {
            value = 0;
        }

        return value;
    }

    final float toRatio(int value) {
        return value == 0?0.0F:(float)value / 100.0F;
    }

    public static int defaultMoneyValue() {
        return 8888642;
    }

    public static int defaultCashValue() {
        return 8888642;
    }


    public float getSleepRatio() {
        return this.sleepRatio;
    }

    /**
     * Sets level 1 before exp 0 so that setExp's low-exp guard, which checks the in-memory level,
     * does not reject the reset. Money, cash and coin are left as they are, and three
     * display-check flags are cleared.
     */
    public void resetGame() {
        this.setLevel(1);
        this.setExp(0);
        this.setJoy(50);
        this.setWork(50);
        this.setWash(50);
        this.setSleep(50);
        this.setEat(50);
        AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder01Check", Boolean.valueOf(false));
        AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder005Check", Boolean.valueOf(false));
        AppPreferences.getInstance().putBoolean("keyShowOpeningCheck", Boolean.valueOf(false));
        PlayTimeBar.cancelAllTimeBars();
        Achievement.resetSaveData();
    }

    /**
     * Maps the stored level to an interval in milliseconds that shrinks as the level rises. Levels
     * up to 10 give 300000 (5 minutes), level 25 gives 240000, and levels above 90 give 30000.
     */
    public long getUpdateInterval() {
        int currentLevel = this.loadLevel();
        return currentLevel <= 10?300000L:(currentLevel <= 30?240000L:(currentLevel <= 50?180000L:(currentLevel <= 70?120000L:(currentLevel <= 90?60000L:30000L))));
    }


    // Decays the stats once per half hour the app was closed, at most ten times.
    public void applyOfflineDecay() {
        // A stored destroy time of 0 means no absence is pending, so nothing decays.
        long destroyTime = AppPreferences.getInstance().getLong("keyDestroyTime", 0L);
        if(destroyTime > 0L) {
            // Cleared before decaying so that a second call for the same absence does nothing.
            AppPreferences.getInstance().putLong("keyDestroyTime", 0L);
            // Counts whole half hours elapsed, rounded down. For example, 95 minutes gives 3, and
            // seven hours gives 14, which is then capped at 10.
            int halfHours = (int)((Calendar.getInstance().getTimeInMillis() - destroyTime) / 1800000L);
            if(halfHours > 10) {
                halfHours = 10;
            }

            if(halfHours == 0) {
                return;
            }

            // Uses the shared instance and a threshold of 0.1, so a stat whose ratio is already
            // 0.1 or less is never lowered.
            getInstance().decayStats(halfHours, 0.1F);
        }

    }

    /**
     * Saves the money and refreshes the field. It logs a snapshot when the stored level is at
     * least 5 or money exceeds 110000, runs the money quest checks once past quest 7, and records
     * the amount for achievement 28.
     */
    public void setGameMoney(int money) {
        // A negative amount is logged and reported with the device model, OS version and version
        // code, but it is still saved below.
        if(money < 0) {
            Log2.error("GlobalGameData", "setGameMoeny error!");
            Analytics.reportError(new Exception("setGameMoeny gameMoney < 0 error"), String.format("model = %s, os version = %s", new Object[]{AppPreferences.getInstance().deviceModel, AppPreferences.getInstance().osVersion}), AppPreferences.getInstance().versionCode);
        }

        AppPreferences.getInstance().putEncryptedString("keyGameMoney", String.valueOf(money));
        this.gameMoney = money;
        int currentLevel = this.loadLevel();
        if(currentLevel >= 5 || money > 110000) {
            this.logSnapshot(money, currentLevel, this.exp, this.loadCash(), this.loadCoin());
        }

        if(QuestLogic.getCurrentQuest() > 7) {
            QuestLogic.checkQuestCompletion(8);
            QuestLogic.checkQuestCompletion(15);
            QuestLogic.checkQuestCompletion(21);
            QuestLogic.checkQuestCompletion(26);
        }

        Achievement.setSuccessCount(28, money);
    }

    // Tries up to 100 random picks per round; stops early once no stat is above the threshold.
    public void decayStats(int times, float threshold) {
        // stop is set only after a round's 100 failed picks find every ratio below threshold +
        // 0.01. A round that runs out of picks while some stat is still higher just moves on to
        // the next round.
        boolean stop = false;

        int count;
        // count ends as the number of rounds begun, including a final round that gave up, so the
        // listener fires even when nothing was lowered.
        for(count = 0; count < times && !stop; ++count) {
            boolean decayed = false;
            int attempts = 0;

            while(!decayed) {
                // Each pick lands on a random stat, and a pick that lands on a stat at or below
                // the threshold fails and is retried.
                decayed = this.decayOneStat(threshold);
                ++attempts;
                if(attempts > 100) {
                    if(!this.anyStatAtLeast(threshold + 0.01F)) {
                        stop = true;
                    }
                    break;
                }
            }
        }

        if(this.listener != null && count > 0) {
            this.listener.onStatsDecayed();
        }
    }

    public void setGameCash(int cash, boolean checkLevel) {
        AppPreferences.getInstance().putEncryptedString("keyGameCash", String.valueOf(cash));
        this.cash = cash;
        int currentLevel = this.loadLevel();
        // Because && binds tighter than ||, a snapshot is logged when checkLevel is true and the
        // level is at least 5, or whenever cash is 1100 or more. With checkLevel false, 900 cash
        // logs nothing.
        if(checkLevel && currentLevel >= 5 || cash >= 1100) {
            this.logSnapshot(this.loadGameMoney(), this.loadLevel(), this.exp, this.loadCash(), this.loadCoin());
        }

        Achievement.setSuccessCount(29, cash);
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * These threshold checks read the in-memory ratios, which are 0 until the stats are loaded or
     * set.
     */
    public boolean anyStatAtOrBelow(float threshold) {
        return this.joyRatio <= threshold || this.workRatio <= threshold || this.eatRatio <= threshold || this.washRatio <= threshold || this.sleepRatio <= threshold;
    }

    /**
     * FirstRunThread fills the fields on a new thread, so the getters can return constructor
     * defaults until it finishes.
     */
    public void startInitThread() {
        (new FirstRunThread(this)).start();
    }

    public void setCash(int cash) {
        this.setGameCash(cash, true);
    }

    public boolean anyStatAtLeast(float threshold) {
        return this.joyRatio >= threshold || this.workRatio >= threshold || this.eatRatio >= threshold || this.washRatio >= threshold || this.sleepRatio >= threshold;
    }

    /**
     * Returns false and writes nothing when the value equals the stored coin. Otherwise it caps
     * the value at 10000 (12000 saves 10000), saves it, logs a snapshot and returns true.
     */
    public boolean trySetCoin(int coin, boolean checkLevel) {
        if(this.loadCoin() == coin) {
            return false;
        } else {
            if(coin > 10000) {
                coin = 10000;
            }

            AppPreferences.getInstance().putEncryptedString("keyGameCoin", String.valueOf(coin));
            this.coin = coin;
            this.logSnapshot(this.loadGameMoney(), this.loadLevel(), this.loadExp(), this.loadCash(), coin);
            return true;
        }
    }

    /**
     * Parses the decrypted stored string and returns the default when nothing is stored. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException, and the other loaders
     * behave the same way.
     */
    public int loadGameMoney() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameMoney", String.valueOf(defaultMoney)));
    }

    public boolean allStatsAtLeast(float threshold) {
        return this.joyRatio >= threshold && this.workRatio >= threshold && this.eatRatio >= threshold && this.washRatio >= threshold && this.sleepRatio >= threshold;
    }

    /**
     * Values above 99 are capped, but lower values are not checked.
     */
    public void setLevel(int level) {
        if(level > 99) {
            level = 99;
        }

        // Read from storage before the write so that the listener check below can compare the old
        // and new stored levels.
        int previousLevel = this.loadLevel();
        AppPreferences.getInstance().putEncryptedString("keyGameLevel", String.valueOf(level));
        if(level >= 5) {
            this.logSnapshot(this.loadGameMoney(), level, this.exp, this.loadCash(), this.loadCoin());
        }

        if(DateDataLogic.hasDay(level)) {
            AppPreferences.getInstance().putBoolean("keyLevelUpMovieDateOpenAlarmCheck", Boolean.valueOf(true));
        }

        // The level-up flags are set only for exactly one step above the in-memory level. A jump
        // from 3 to 5 sets neither flag, while the listener below still fires.
        if(level == this.level + 1) {
            AppPreferences.getInstance().putBoolean("keyLevelUpPlayGaugePointUpCheck", Boolean.valueOf(true));
            AppPreferences.getInstance().putBoolean("keyLevelUpEvent2Popup", Boolean.valueOf(true));
        }

        this.level = level;
        // Only nextLevelExp is refreshed here; expProgress is left for setExp or
        // updateLevelProgress to recompute.
        if(this.level < 99) {
            this.nextLevelExp = this.expRequiredForLevel(this.level + 1);
        } else {
            this.nextLevelExp = this.maxExp;
        }

        QuestLogic.checkQuestCompletion(QuestLogic.getCurrentQuest());
        if(previousLevel < level && this.listener != null) {
            this.listener.onLevelUp(level);
        }

        Achievement.setSuccessCount(20, level);
        Achievement.setSuccessCount(21, level);
        Achievement.setSuccessCount(22, level);
        Achievement.setSuccessCount(23, level);
        Achievement.setSuccessCount(24, level);
    }

    // Lowers one randomly picked stat by 5 if it is above the threshold.
    public boolean decayOneStat(float threshold) {
        boolean decayed = true;
        // Values 1 to 5 pick joy, work, eat, wash and sleep, and any other value returns false.
        // The 5 is subtracted from the stored 0–100 value, so a ratio of 0.15 with threshold 0.1
        // drops to 0.10.
        switch(AppUtils.randomIntInRange(1, 5)) {
            case 1:
                if(this.joyRatio > threshold) {
                    this.setJoy(this.loadJoy() - 5);
                    return decayed;
                }
                break;
            case 2:
                if(this.workRatio > threshold) {
                    this.setWork(this.loadWork() - 5);
                    return decayed;
                }
                break;
            case 3:
                if(this.eatRatio > threshold) {
                    this.setEat(this.loadEat() - 5);
                    return decayed;
                }
                break;
            case 4:
                if(this.washRatio > threshold) {
                    this.setWash(this.loadWash() - 5);
                    return decayed;
                }
                break;
            case 5:
                if(this.sleepRatio > threshold) {
                    this.setSleep(this.loadSleep() - 5);
                    return decayed;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public int loadExp() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameExp", String.valueOf(0)));
    }

    /**
     * Each stat setter clamps to 0–100, saves the value and updates its ratio. It then asks
     * QuestLogic to check the quests tied to that stat, some only once the current quest is past a
     * given number.
     */
    public void setJoy(int value) {
        value = this.clampStat(value);
        AppPreferences.getInstance().putEncryptedString("keyGameJoy", String.valueOf(value));
        this.joyRatio = this.toRatio(value);
        if(QuestLogic.getCurrentQuest() > 5) {
            QuestLogic.checkQuestCompletion(6);
            QuestLogic.checkQuestCompletion(11);
            QuestLogic.checkQuestCompletion(20);
            QuestLogic.checkQuestCompletion(28);
            QuestLogic.checkQuestCompletion(30);
        }
    }

    public int loadCash() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameCash", String.valueOf(defaultCash)));
    }

    public void setWork(int value) {
        value = this.clampStat(value);
        AppPreferences.getInstance().putEncryptedString("keyGameWork", String.valueOf(value));
        this.workRatio = this.toRatio(value);
        if(QuestLogic.getCurrentQuest() > 10) {
            QuestLogic.checkQuestCompletion(11);
            QuestLogic.checkQuestCompletion(20);
            QuestLogic.checkQuestCompletion(28);
        }
    }

    public int loadCoin() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameCoin", String.valueOf(0)));
    }

    public void setEat(int value) {
        value = this.clampStat(value);
        AppPreferences.getInstance().putEncryptedString("keyGameEat", String.valueOf(value));
        this.eatRatio = this.toRatio(value);
        // Quest 3 is checked on every eat change, whatever the current quest is.
        QuestLogic.checkQuestCompletion(3);
        if(QuestLogic.getCurrentQuest() > 10) {
            QuestLogic.checkQuestCompletion(11);
            QuestLogic.checkQuestCompletion(13);
            QuestLogic.checkQuestCompletion(20);
            QuestLogic.checkQuestCompletion(28);
        }
    }

    public int loadJoy() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameJoy", String.valueOf(50)));
    }

    public void setWash(int value) {
        value = this.clampStat(value);
        AppPreferences.getInstance().putEncryptedString("keyGameWash", String.valueOf(value));
        this.washRatio = this.toRatio(value);
        QuestLogic.checkQuestCompletion(4);
        if(QuestLogic.getCurrentQuest() > 10) {
            QuestLogic.checkQuestCompletion(11);
            QuestLogic.checkQuestCompletion(16);
            QuestLogic.checkQuestCompletion(20);
            QuestLogic.checkQuestCompletion(28);
        }
    }

    public int loadWork() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameWork", String.valueOf(50)));
    }

    public void setSleep(int value) {
        value = this.clampStat(value);
        AppPreferences.getInstance().putEncryptedString("keyGameSleep", String.valueOf(value));
        this.sleepRatio = this.toRatio(value);
        QuestLogic.checkQuestCompletion(5);
        if(QuestLogic.getCurrentQuest() > 10) {
            QuestLogic.checkQuestCompletion(11);
            QuestLogic.checkQuestCompletion(20);
            QuestLogic.checkQuestCompletion(22);
            QuestLogic.checkQuestCompletion(28);
        }
    }

    public int loadEat() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameEat", String.valueOf(50)));
    }

    /**
     * Each stat is clamped on its own, so adding 10 turns 95 into 100 and 40 into 50.
     */
    public void adjustAllStats(int amount) {
        this.setJoy(this.loadJoy() + amount);
        this.setWork(this.loadWork() + amount);
        this.setEat(this.loadEat() + amount);
        this.setWash(this.loadWash() + amount);
        this.setSleep(this.loadSleep() + amount);
    }

    public int loadWash() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameWash", String.valueOf(50)));
    }

    // Total exp for a level: each level band adds a fixed amount per level.
    public int expRequiredForLevel(int level) {
        // Walks down from the highest band, adding that band's levels times its rate and then
        // dropping the level to the band's bottom. For level 12, 3 levels at 6 give 18, 5 levels
        // at 3 give 15 and 3 levels at 2 give 6, for 39. Level 1 and anything below need 0.
        int total = 0;
        if(level >= 80) {
            total = 0 + (level - 79) * 110;
            level = 79;
        }

        if(level >= 70) {
            total += (level - 69) * 100;
            level = 69;
        }

        if(level >= 60) {
            total += (level - 59) * 90;
            level = 59;
        }

        if(level >= 50) {
            total += (level - 49) * 60;
            level = 49;
        }

        if(level >= 40) {
            total += (level - 39) * 48;
            level = 39;
        }

        if(level >= 30) {
            total += (level - 29) * 24;
            level = 29;
        }

        if(level >= 20) {
            total += (level - 19) * 12;
            level = 19;
        }

        if(level >= 10) {
            total += (level - 9) * 6;
            level = 9;
        }

        if(level >= 5) {
            total += (level - 4) * 3;
            level = 4;
        }

        int result = total;
        if(level >= 1) {
            result = total + (level - 1) * 2;
        }

        return result;
    }


    public int loadSleep() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameSleep", String.valueOf(50)));
    }

    public void fillAllStats() {
        this.setJoy(100);
        this.setWork(100);
        this.setEat(100);
        this.setWash(100);
        this.setSleep(100);
    }


    static {
        // Filled from the two value methods when the class loads, before any instance exists.
        defaultCash = defaultCashValue();
        defaultMoney = defaultMoneyValue();
        instance = null;

    }

    /**
     * Ratios start at 0, and money, cash and level start at their defaults, until FirstRunThread
     * loads stored values or setters write new ones.
     */
    public GameData() {
        this.nextLevelExp = 0;
        this.expProgress = 0.0F;
        this.maxExp = this.expRequiredForLevel(99);
        this.listener = null;
        this.logger = null;

        this.gameMoney = defaultMoney;
        this.cash = defaultCash;
        this.coin = 0;
        this.exp = 0;
        this.joyRatio = 0.0F;
        this.workRatio = 0.0F;
        this.eatRatio = 0.0F;
        this.washRatio = 0.0F;
        this.sleepRatio = 0.0F;
        this.level = 1;
    }

    public int getGameMoney() {
        return this.gameMoney;
    }

    public int getLevel() {
        return this.level;
    }

    public int getExp() {
        return this.exp;
    }

    public int getCash() {
        return this.cash;
    }

    public int getCoin() {
        return this.coin;
    }

    public int getNextLevelExp() {
        return this.nextLevelExp;
    }

    public float getLevelProgress() {
        return this.expProgress;
    }

    public float getJoyRatio() {
        return this.joyRatio;
    }

    public float getWorkRatio() {
        return this.workRatio;
    }

    public float getEatRatio() {
        return this.eatRatio;
    }

    public float getWashRatio() {
        return this.washRatio;
    }

    /**
     * Exp above maxExp is capped. When the in-memory level is above 1 and exp is 3 or less, a
     * toast is shown and nothing is saved, so a reset to 0 must set level 1 first.
     */
    public void setExp(int exp) {
        if(exp > this.maxExp && this.maxExp > 0) {
            exp = this.maxExp;
        }

        if(this.level > 1 && exp <= 3) {
            MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.exp_data_fail_toast));
        } else {
            AppPreferences.getInstance().putEncryptedString("keyGameExp", String.valueOf(exp));
            this.exp = exp;
            int currentLevel = this.loadLevel();
            if(currentLevel < 99) {
                // Raises the level one step at a time while exp reaches the next level's total.
                // With stored level 12 and exp 46, it passes 45 for level 13 but not 51 for level
                // 14. It ends at level 13 with progress (46 - 45) / (51 - 45), about 0.17.
                while(exp >= this.expRequiredForLevel(currentLevel + 1)) {
                    ++currentLevel;
                    this.setLevel(currentLevel);
                }

                // Exp of 0, or a nextLevelExp that was never computed, gives zero progress.
                if(this.exp != 0 && this.nextLevelExp != 0) {
                    int levelExp = this.expRequiredForLevel(currentLevel);
                    this.expProgress = this.nextLevelExp > levelExp ? (float)(exp - levelExp) / (float)(this.nextLevelExp - levelExp) : 0.0F;
                    if(this.expProgress < 0.0F) {
                        this.expProgress = 0.0F;
                    }
                } else {
                    this.expProgress = 0.0F;
                }
            } else {
                // At level 99 or above, the target is maxExp and progress stays 0.
                this.nextLevelExp = this.maxExp;
                this.expProgress = 0.0F;
            }

        }
    }

    /**
     * Stored level, or 1 when nothing is stored; the setters use this rather than the level field.
     */
    public int loadLevel() {
        return Integer.parseInt(AppPreferences.getInstance().getDecryptedString("keyGameLevel", String.valueOf(1)));
    }
}
