/*
 * Draws the bottom menu of the main game screen: five stat gauges, five activity buttons, a help
 * button, a menu-bar toggle, and one countdown "time bar" per activity type. Each running activity
 * is kept as an encrypted preference string. restoreTimeBars rebuilds timeBarMap from those
 * strings at construction and after every saveTimeBarData, and sets a wake-up alarm for each bar
 * still running. A bar ends in completeTimeBar, which grants rewards and resets it; the end comes
 * from drawTimeBars once its end time passes, from a restore that finds it expired, or from a paid
 * early finish. While the sleep bar (type 5) runs, checkSleepMode switches into a sleep overlay
 * with a countdown and a wake-up button, and most buttons ignore touches.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.a.progress.PlayTimeBar;
import com.garmenia.wansa3_tw.a.progress.PlayTimeStep;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Scene2d actor whose drawing and touch routing are driven by its owner through draw, preDraw,
 * touchDown, touchUp and update. Button clicks are forwarded to the MainClickListener as
 * MainClickEvent values.
 */
public class GameMainBottomActor extends Actor {
    
    /**
     * Activity type 1..5 mapped to its BottomTouchState; a type with no saved data has no entry,
     * and every accessor checks for both a missing key and a null value.
     */
    private HashMap timeBarMap = null;
    /**
     * One progress region per bar, because drawTimeBars changes each region's width per frame and
     * a shared region would leak one bar's width into the next.
     */
    private ArrayList timeBarTopRegions = null;
    private PopupButton albaButton = null;
    private PopupButton studyButton = null;
    private PopupButton foodButton = null;
    private PopupButton washButton = null;
    private PopupButton sleepButton = null;
    private PopupButton helpButton = null;
    private PopupButton menubarHideButton = null;
    /**
     * One region shared by all five stat gauges; drawBottomBar sets its width before each draw.
     */
    private TextureRegion bottomBarRegion = null;
    private TextureAtlas atlas = null;
    private MainClickListener listener = null;
    
    /**
     * Starts true, and clickShowHideMenubar flips it on each accepted click; updateMenubar picks
     * the toggle image from it.
     */
    private boolean menubarHidden = true;
    
    public TextureAtlas mMainSleepTextureAtlas = null;
    /**
     * True while the sleep bar is running and the overlay is shown; touchDown and touchUp skip the
     * five activity buttons while it is set.
     */
    public boolean mSleepMode = false;
    /**
     * Wall-clock end of the sleep bar in milliseconds, copied from bar 5 when sleep mode starts
     * and set to 0 when it ends.
     */
    private long sleepEndTime = 0;
    private TextureRegion sleepingHoursRegion = null;
    /**
     * Digit images 0..9 in index order, so get(n) yields the image for digit n.
     */
    private ArrayList timeNumberRegions = null;
    private TextureRegion timeColonRegion = null;
    private TextureRegion sleepBackgroundRegion = null;
    private TextureRegion playBackRegion = null;
    private PopupButton wakeUpButton = null;
    
    public GameMainBottomActor(MainClickListener listener) {
        this.listener = listener;
        // Time bars are restored before the buttons exist, so a bar restored as expired completes
        // without touching any button.
        initTimeBars();
        initButtons();
    }
    
    @SuppressLint("UseSparseArrays")
    private void initTimeBars() {
        timeBarMap = new HashMap();
        
        restoreTimeBars();
    }
    
    private void drawTimeBars(SpriteBatch batch, float parentAlpha) {
        float x = getX();
        float y = getY();
        // 绘制时间条
        for (int i = 1; i <= 5; i++) {
            if (timeBarMap.containsKey(i) && timeBarMap.get(i) != null) {
                BottomTouchState timeBarState = (BottomTouchState) timeBarMap.get(i);
                // A time of 0 marks a bar with nothing running; such bars are neither drawn nor
                // checked.
                if (timeBarState.time != 0) {
                    long leftTime = timeBarState.time - Calendar.getInstance().getTimeInMillis();
                    // Progress is the elapsed share of the step's full duration: with
                    // durationMillis 600000 and leftTime 150000, progress is 1 - 0.25 = 0.75 and
                    // the bar is drawn (int)(86 * 0.75) = 64 px wide.
                    timeBarState.progress = 1f - (((float) leftTime) / timeBarState.activeEvent.durationMillis);
                    ((TextureRegion) timeBarTopRegions.get(i - 1)).setRegionWidth((int) (86f * timeBarState.progress));
                    batch.draw((TextureRegion) timeBarTopRegions.get(i - 1),
                            5f + x + (i - 1) * 96, 749f + y);
                    // The bar is drawn for this frame first and only then completed, so completion
                    // happens during drawing, on the first frame after the end time.
                    if (leftTime <= 0) {
                    	completeTimeBar(true, i);
                    }
                }
            }
        }
    }
    
    /**
     * Ends the bar of the given type. With isComplete true it first grants the reward, but only
     * when the saved preference string still exists, the state is present and its end time has
     * passed. In every case it then resets the state and cancels the bar through PlayTimeBar. A
     * false isComplete resets with no reward.
     */
    private void completeTimeBar(boolean isComplete, int type) {
        if (isComplete) {
            // 验证时间条数据
            String timeBarData = AppPreferences.getInstance().getDecryptedString("keyPlayTimeBarReMainData" + String.valueOf(type),
                    null);
            // The preference entry has to be present as well as the in-memory state, which ties a
            // reward to data that was actually saved.
            if (!TextUtils.isEmpty(timeBarData)) {
                
                if (!timeBarMap.containsKey(type)) {
                	return;
                }
                if (timeBarMap.get(type) == null) {
                	return;
                }
                BottomTouchState timeBarState = (BottomTouchState) timeBarMap.get(type);
                // Rechecks the end time against the clock, so a call made before the bar has
                // finished grants nothing but still resets the bar below.
                if (timeBarState.time <= Calendar.getInstance().getTimeInMillis()) {
                    // 执行完成奖励动作
                    GameData gameData = GameData.getInstance();
                    // startX holds the activity type, restored from the third saved field; type 1
                    // raises joy and pays money, types 2 to 4 raise their stat and add experience,
                    // and type 5 raises sleep only.
                    switch(timeBarState.startX) {
                    case 1:
                    	gameData.setJoy(gameData.loadJoy() + timeBarState.activeEvent.limit);
                    	// Achievement slots are grouped by type with an offset of five per type:
                    	// startY 1 maps to slot 0 for type 1, 5 for type 2, 10 for type 3, 15 for
                    	// type 4 and 20 for type 5.
                    	Achievement.incrementSuccessCount(timeBarState.startY - 1);
                        // When owned item 12 applies, the payout is 50 coins above rewardCount: a
                        // rewardCount of 100 pays 150.
                        if (type == 1 && ItemShopDataLogic.isExistItemOwned(12)) {
                            MessageUtils.showToast(String.format(
                            		BaseApplication.getAppContext().getString(R.string.game_main_play_alba_item_complete_toast),
                            		timeBarState.text,
                            		GameMainPlayPopupActor.getPlayTypeTitleString(timeBarState.startX),
                            		timeBarState.activeEvent.limit,
                            		timeBarState.activeEvent.rewardCount));
                            int money = gameData.loadGameMoney();
                            gameData.setGameMoney(money + timeBarState.activeEvent.rewardCount + 50);
                        } else {
                            MessageUtils.showToast(String.format(
                            		BaseApplication.getAppContext().getString(R.string.game_main_play_alba_complete_toast),
                            		timeBarState.text,
                            		GameMainPlayPopupActor.getPlayTypeTitleString(timeBarState.startX),
                            		timeBarState.activeEvent.limit,
                            		timeBarState.activeEvent.rewardCount));
                            int money = gameData.loadGameMoney();
                            gameData.setGameMoney(money + timeBarState.activeEvent.rewardCount);
                        }
                        break;
                    case 2:
                    	gameData.setWork(gameData.loadWork() + timeBarState.activeEvent.limit);
                    	gameData.setExp(gameData.loadExp() + timeBarState.activeEvent.rewardCount);
                        Achievement.incrementSuccessCount(timeBarState.startY + 4);
                        MessageUtils.showToast(String.format(
                        		BaseApplication.getAppContext().getString(R.string.game_main_play_complete_toast),
                        		timeBarState.text,
                        		GameMainPlayPopupActor.getPlayTypeTitleString(timeBarState.startX),
                        		timeBarState.activeEvent.limit,
                        		timeBarState.activeEvent.rewardCount));
                        break;
                    case 3:
                    	gameData.setEat(gameData.loadEat() + timeBarState.activeEvent.limit);
                    	gameData.setExp(gameData.loadExp() + timeBarState.activeEvent.rewardCount);
                        Achievement.incrementSuccessCount(timeBarState.startY + 9);
                        MessageUtils.showToast(String.format(
                        		BaseApplication.getAppContext().getString(R.string.game_main_play_complete_toast),
                        		timeBarState.text,
                        		GameMainPlayPopupActor.getPlayTypeTitleString(timeBarState.startX),
                        		timeBarState.activeEvent.limit,
                        		timeBarState.activeEvent.rewardCount));
                        break;
                    case 4:
                    	gameData.setWash(gameData.loadWash() + timeBarState.activeEvent.limit);
                    	gameData.setExp(gameData.loadExp() + timeBarState.activeEvent.rewardCount);
                        Achievement.incrementSuccessCount(timeBarState.startY + 14);
                        MessageUtils.showToast(String.format(
                        		BaseApplication.getAppContext().getString(R.string.game_main_play_complete_toast),
                        		timeBarState.text,
                        		GameMainPlayPopupActor.getPlayTypeTitleString(timeBarState.startX),
                        		timeBarState.activeEvent.limit,
                        		timeBarState.activeEvent.rewardCount));
                        break;
                    case 5:
                    	gameData.setSleep(gameData.loadSleep() + timeBarState.activeEvent.limit);
                        Achievement.incrementSuccessCount(timeBarState.startY + 19);
                        MessageUtils.showToast(String.format(
                        		BaseApplication.getAppContext().getString(R.string.game_main_play_sleep_complete_toast),
                        		timeBarState.text,
                        		GameMainPlayPopupActor.getPlayTypeTitleString(timeBarState.startX),
                        		timeBarState.activeEvent.limit));
                        break;
                    }
                }
            }
        }
        
        // 初始化时间条数据
        if (timeBarMap.containsKey(type) && timeBarMap.get(type) != null) {
            ((BottomTouchState) timeBarMap.get(type)).reset();
        }
        PlayTimeBar.cancelTimeBar(type);
    }
    
    /**
     * Loads the shared UI atlas and builds the regions and buttons. If the atlas is null, only an
     * error is shown and every button stays null, and draw and the touch handlers then fail on
     * their first button.
     */
    private void initButtons() {
        atlas = GlobalAssets.getInstance().uiAtlas;
        if (atlas != null) {
            timeBarTopRegions = new ArrayList();
            for (int i = 1; i <= 5; i++) {
                // Each call fetches its own region object so that the five bars can be given
                // different widths; see timeBarTopRegions.
                timeBarTopRegions.add(TextureLoader.findFlippedRegion(atlas, "bbar_top_process"));
            }
            bottomBarRegion = TextureLoader.findFlippedRegion(atlas, "bbar_b_process");
            
            try {
                // Each PopupButton gets its click handler as a reflected public method of this
                // class. The public click* methods below must therefore keep their names and stay
                // parameterless, or getMethod throws and the catch below shows an error.
                albaButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "menu_alba"),
                        TextureLoader.findFlippedRegion(atlas, "menu_alba_on"),
                        new Rectangle(0, 744, 96, 56),
                        this.getClass().getMethod("clickAlba"));
                // 공부
                studyButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "menu_study"),
                        TextureLoader.findFlippedRegion(atlas, "menu_study_on"),
                        new Rectangle(96, 744, 96, 56),
                        this.getClass().getMethod("clickStudy"));
                // 식사
                foodButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "menu_food"),
                        TextureLoader.findFlippedRegion(atlas, "menu_food_on"),
                        new Rectangle(192, 744, 96, 56),
                        this.getClass().getMethod("clickEat"));
                // 씻기
                washButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "menu_wash"),
                        TextureLoader.findFlippedRegion(atlas, "menu_wash_on"),
                        new Rectangle(288, 744, 96, 56),
                        this.getClass().getMethod("clickWash"));
                // 수면
                sleepButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "menu_sleep"),
                        TextureLoader.findFlippedRegion(atlas, "menu_sleep_on"),
                        new Rectangle(384, 744, 96, 56),
                        this.getClass().getMethod("clickSleep"));
                // 도움말
                helpButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "icon_help_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_help_on"),
                        new Rectangle(5, 696, 58, 42),
                        this.getClass().getMethod("clickHelp"));
                
                // 메뉴바 보이기/숨기기
                menubarHideButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "menubar_hide"),
                        null,
                        new Rectangle(0, 722, 480, 22),
                        this.getClass().getMethod("clickShowHideMenubar"));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                MessageUtils.showUnknownError(e);
            }
            
        } else {
            MessageUtils.showDefaultError();
        }
    }
    
    /**
     * Each gauge is the stat ratio times 86 px; a joy ratio of 0.5 draws a 43 px gauge at x 5.
     * Gauges sit 96 px apart, at 5, 101, 197, 293 and 389.
     */
    private void drawBottomBar(SpriteBatch batch, float parentAlpha) {
        float x = getX();
        float y = getY();
        bottomBarRegion.setRegionWidth((int) (86f * GameData.getInstance().getJoyRatio()));
        batch.draw(bottomBarRegion, 5f + x, 764f + y);
        bottomBarRegion.setRegionWidth((int) (86f * GameData.getInstance().getWorkRatio()));
        batch.draw(bottomBarRegion, 101f + x, 764f + y);
        bottomBarRegion.setRegionWidth((int) (86f * GameData.getInstance().getEatRatio()));
        batch.draw(bottomBarRegion, 197f + x, 764f + y);
        bottomBarRegion.setRegionWidth((int) (86f * GameData.getInstance().getWashRatio()));
        batch.draw(bottomBarRegion, 293f + x, 764f + y);
        bottomBarRegion.setRegionWidth((int) (86f * GameData.getInstance().getSleepRatio()));
        batch.draw(bottomBarRegion, 389f + x, 764f + y);
    }
    
    /**
     * Reloads every type from preferences and replaces its map entry with a fresh state. Expired
     * bars are completed at once, with their reward; running bars get an RTC_WAKEUP alarm
     * broadcast at their end time. Types with no saved string keep whatever entry they had.
     */
    private void restoreTimeBars() {
        for (int i = 1; i <= 5; i++) {
            String timeBarData = AppPreferences.getInstance().getDecryptedString("keyPlayTimeBarReMainData" + String.valueOf(i),
                    null);
            
            if (!TextUtils.isEmpty(timeBarData)) {
                // The string holds text, end time, type, step index, durationMillis, limit and
                // rewardCount, in the order written by saveTimeBarData.
                String[] timeBarInfo = timeBarData.split(",");
                
                // Any other field count, for example text containing a comma, skips the type and
                // only logs a read error; non-numeric fields throw NumberFormatException from the
                // parse calls.
                if (timeBarInfo.length == 7) {
                    BottomTouchState timeBarState = new BottomTouchState(this);
                    timeBarState.text = timeBarInfo[0];
                    timeBarState.time = Long.parseLong(timeBarInfo[1]);
                    timeBarState.startX = Integer.parseInt(timeBarInfo[2]);
                    timeBarState.startY = Integer.parseInt(timeBarInfo[3]);
                    
                    if (timeBarState.activeEvent == null) {
                        timeBarState.activeEvent = new PlayTimeStep(Long.parseLong(timeBarInfo[4]), Integer.parseInt(timeBarInfo[5]),
                                Integer.parseInt(timeBarInfo[6]));
                    } else {
                        timeBarState.activeEvent.durationMillis = Long.parseLong(timeBarInfo[4]);
                        timeBarState.activeEvent.limit = Integer.parseInt(timeBarInfo[5]);
                        timeBarState.activeEvent.rewardCount = Integer.parseInt(timeBarInfo[6]);
                    }
                    
                    timeBarMap.put(i, timeBarState);
                    
                    
                    if (timeBarMap.containsKey(i) && timeBarMap.get(i) != null) {
                        BottomTouchState timeBarState2 = (BottomTouchState) timeBarMap.get(i);
                        // A bar whose end time passed while the app was closed is rewarded on load
                        // rather than waiting to be drawn.
                        if (timeBarState2.time < Calendar.getInstance().getTimeInMillis()) {
                        	completeTimeBar(true, i);
                        } else {
                            AlarmManager alarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(BaseApplication.getAppContext().ALARM_SERVICE);
                            // The action string carries the type number, so each of the five bars
                            // has its own broadcast, and FLAG_CANCEL_CURRENT replaces any earlier
                            // pending intent for that type when the bar is saved again.
                            Intent intent = new Intent("wansa3_tw.action.TIME_BAR_COMPLETE" + String.valueOf(i));
                            alarmManager.set(AlarmManager.RTC_WAKEUP, timeBarState2.time,
                                    PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT));
                            
                        }
                    } else {
                        Log.e("GameMainBottomActor", "checkTimeBarWork() SAVE ERROR!");
                    }
                    
                } else {
                    Log.e("GameMainBottomActor", "checkTimeBarWork() READ ERROR!");
                }
                
            }
        }
    }
    
    /**
     * Draws the sleep overlay only in sleep mode. Once the stored end time has passed, it hands
     * over to checkSleepMode instead of drawing.
     */
    private void drawSleepMode(SpriteBatch batch, float parentAlpha) {
        if (mSleepMode) {
            long timeLeft = sleepEndTime - Calendar.getInstance().getTimeInMillis();
            // 수면 모드 종료
            
            if (timeLeft <= 0) {
                checkSleepMode();
            } else {
                // Adds one minute so that displayed minutes round up: 50 minutes left (3000000 ms)
                // becomes 3060000 ms and shows 00:51, and the display never reads 00:00 while time
                // remains.
                timeLeft += 60000;
                float x = getX();
                float y = getY();
                if (wakeUpButton != null) {
                    wakeUpButton.draw(batch, parentAlpha, x, y);
                }
                
                batch.draw(sleepingHoursRegion, 232f + x, 559f + y);
                batch.draw(timeColonRegion, 347f + x, 613f + y);
                
                TextureRegion tempTextureRegion1 = null;
                TextureRegion tempTextureRegion2 = null;
                int hour = 0;
                hour = (int) (timeLeft / 3600000);
                // Two-digit hours are split by hand into a tens image and a ones image: 23 hours
                // draws digit 2 and then digit 3.
                if (hour >= 20) {
                    tempTextureRegion1 = (TextureRegion) timeNumberRegions.get(2);
                    tempTextureRegion2 = (TextureRegion) timeNumberRegions.get(hour - 20);
                } else if (hour >= 10) {
                    tempTextureRegion1 = (TextureRegion) timeNumberRegions.get(1);
                    tempTextureRegion2 = (TextureRegion) timeNumberRegions.get(hour - 10);
                } else {
                    tempTextureRegion1 = (TextureRegion) timeNumberRegions.get(0);
                    tempTextureRegion2 = (TextureRegion) timeNumberRegions.get(hour);
                }
                
                batch.draw(tempTextureRegion1, 236f + x, 602f + y);
                batch.draw(tempTextureRegion2, 289f + x, 602f + y);
                
                tempTextureRegion1 = null;
                tempTextureRegion2 = null;
                int min = 0;
                // Minutes within the hour: 3060000 ms gives 3060000 / 60000 = 51, and 51 % 60 =
                // 51, so the images drawn are 5 and 1.
                min = (int) (timeLeft / 60000 % 60);
                if (min == 0) {
                    tempTextureRegion1 = (TextureRegion) timeNumberRegions.get(0);
                    tempTextureRegion2 = (TextureRegion) timeNumberRegions.get(0);
                } else {
                    tempTextureRegion1 = (TextureRegion) timeNumberRegions.get(min / 10);
                    tempTextureRegion2 = (TextureRegion) timeNumberRegions.get(min % 10);
                }
                
                batch.draw(tempTextureRegion1, 362f + x, 602f + y);
                batch.draw(tempTextureRegion2, 415f + x, 602f + y);
                
                // Drawn last, over the five activity buttons at the same 480x56 area at y 744.
                batch.draw(playBackRegion, x, 744 + y, 480, 56);
            }
        }
    }
    
    /**
     * Both branches reuse the same 480x22 bounds and differ only in the image, which follows
     * menubarHidden.
     */
    private void updateMenubar() {
        if (menubarHidden == true) {
            menubarHideButton.setImages(TextureLoader.findFlippedRegion(atlas, "menubar_hide"), null);
            menubarHideButton.setBounds(new Rectangle(0, 722, 480, 22));
        } else {
            menubarHideButton.setImages(TextureLoader.findFlippedRegion(atlas, "menubar_show"), null);
            menubarHideButton.setBounds(new Rectangle(0, 722, 480, 22));
        }
    }
	
	/**
	 * Stops a bar with no reward and then takes 10 from each of the five stats, whichever type was
	 * cancelled.
	 */
	public void cancelTimebarPlay(int i) {
        completeTimeBar(false, i);
        
        GameData gameData = GameData.getInstance();
        gameData.setJoy(gameData.loadJoy() - 10);
        gameData.setWork(gameData.loadWork() - 10);
        gameData.setWash(gameData.loadWash() - 10);
        gameData.setEat(gameData.loadEat() - 10);
        gameData.setSleep(gameData.loadSleep() - 10);
	}
    
    /**
     * Switches sleep mode to match whether bar 5 is running. It returns true only when the mode
     * changed, and only the exit path notifies the listener.
     */
    public boolean checkSleepMode() {
        boolean checked = false;
        if (!mSleepMode) {
            if (this.getCheckTimeBarPlaying(5)) {
                mSleepMode = true;
                
                // The sleep atlas, digit images and wake-up button are created on first entry and
                // kept afterwards; leaving sleep mode clears only the background.
                if (mMainSleepTextureAtlas == null) {
                    mMainSleepTextureAtlas = new TextureAtlas(Gdx.files.internal("data/textures/main/main_sleep.txt"),
                            Gdx.files.internal("data/textures/main"));
                    sleepingHoursRegion = TextureLoader.findFlippedRegion(mMainSleepTextureAtlas, "sleepinghours");
                    timeNumberRegions = new ArrayList();
                    for (int i = 0; i <= 9; i++) {
                        timeNumberRegions.add(TextureLoader.findFlippedRegion(mMainSleepTextureAtlas, String.format("time_%d_num", i)));
                    }
                    timeColonRegion = TextureLoader.findFlippedRegion(mMainSleepTextureAtlas, "time_colon");
                    playBackRegion = TextureLoader.findFlippedRegion(mMainSleepTextureAtlas, "play_back");
                    
                    try {
                        wakeUpButton = new PopupButton(this,
                                TextureLoader.findFlippedRegion(mMainSleepTextureAtlas, "wakeup_off"),
                                TextureLoader.findFlippedRegion(mMainSleepTextureAtlas, "wakeup_on"),
                                new Rectangle(232f, 671f, 236f, 29f),
                                this.getClass().getMethod("clickSleepModeWakeUp"));
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        MessageUtils.showUnknownError(e);
                    }
                }
                
                if (sleepBackgroundRegion == null) {
                    // 배경 이미지

                    sleepBackgroundRegion = TextureLoader.loadRegionFromPath("data/textures/main/sleep_01_img.jpg");
                    
                }

                BottomTouchState bottomTouchState = (BottomTouchState) timeBarMap.get(5);
                
                // A bar-5 time of 0 would leave sleepEndTime at its previous value, so the
                // overlay's countdown would start from that old value.
                if (bottomTouchState.time != 0) {
                    sleepEndTime = bottomTouchState.time;
                }
                updateMenubar();
                checked = true;
            }
        } else {
            if (!getCheckTimeBarPlaying(5)) {
                mSleepMode = false;
                sleepEndTime = 0;
                sleepBackgroundRegion = null;
                updateMenubar();
                checked = true;
                // The listener is notified after the flag and menu bar have been updated, so it
                // sees sleep mode already off.
                listener.onMainClick(MainClickEvent.CHANGE_EVNET_SLEEP_MODE);
            }
        }
        return checked;
    }
    
    public void clickAlba() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_PLAY_ALBA);
    }
    
    public void clickEat() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_PLAY_EAT);
    }
    
    
    public void clickHelp() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_HELP);
    }
    
    public void clickShowHideMenubar() {
        // Clicks are ignored while any action is still running on this actor, so a second tap
        // during the 0.8 s slide cannot stack moves.
        if (this.getActions().size <= 0) {
            if (menubarHidden == true) {
                // Slides the whole actor to y 37 from the hidden state and back to y 0 from the
                // shown state; the flag and image switch immediately, before the slide finishes.
                MoveToAction moveToAction = Actions.moveTo(0f, 37f, 0.8f, Interpolation.fade);
                addAction(Actions.sequence(moveToAction));
            } else {
                MoveToAction moveToAction = Actions.moveTo(0f, 0f, 0.8f, Interpolation.fade);
                addAction(Actions.sequence(moveToAction));
            }
            menubarHidden = !menubarHidden;
            updateMenubar();
        }
    }
    
    public void clickSleep() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_PLAY_SLEEP);
    }
    
    public void clickSleepModeWakeUp() {
        listener.onMainClick(MainClickEvent.CLICK_EVNET_SLEEP_MODE_USE_POINT);
    }
    
    public void clickStudy() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_PLAY_STUDY);
    }
    
    public void clickWash() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_PLAY_WASH);
    }
    
    /**
     * Finishes a running bar early for in-game money. It deducts the cost, sets the end time to
     * now so that completeTimeBar's time check passes, and grants the normal reward. Returns
     * false, with no charge, if money is short or the type has no bar.
     */
    public boolean completeUsePointTimebarPlay(int point, int type) {
        boolean checked = false;
        if (GameData.getInstance().loadGameMoney() >= point) {
            if (timeBarMap.containsKey(type) && timeBarMap.get(type) != null) {
                BottomTouchState timeBarState = (BottomTouchState) timeBarMap.get(type);
                GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() - point);
                timeBarState.time = Calendar.getInstance().getTimeInMillis();
                timeBarMap.put(type, timeBarState);
                completeTimeBar(true, type);
                checked = true;
            }
        }
        return checked;
    }
    
    /**
     * Same as the money version, but charged against cash; it returns false, with no charge, when
     * cash is below the cost or the type has no bar.
     */
    public boolean completeUseRubyTimebarPlay(int ruby, int type) {
        boolean checked = false;
        if (GameData.getInstance().loadCash() >= ruby) {
            if (timeBarMap.containsKey(type) && timeBarMap.get(type) != null) {
                BottomTouchState timeBarState = (BottomTouchState) timeBarMap.get(type);
                GameData.getInstance().setCash(GameData.getInstance().loadCash() - ruby);
                timeBarState.time = Calendar.getInstance().getTimeInMillis();
                timeBarMap.put(type, timeBarState);
                completeTimeBar(true, type);
                checked = true;
            }
        }
        return checked;
    }
    
    /**
     * Order matters: the gauges and buttons come first, the time bars over them, and the sleep
     * overlay last. drawTimeBars also runs first so that an expired sleep bar has already gone
     * through completeTimeBar before drawSleepMode checks it.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        float x = getX();
        float y = getY();
        drawBottomBar(batch, parentAlpha);
        
        albaButton.draw(batch, parentAlpha, x, y);
        studyButton.draw(batch, parentAlpha, x, y);
        foodButton.draw(batch, parentAlpha, x, y);
        washButton.draw(batch, parentAlpha, x, y);
        sleepButton.draw(batch, parentAlpha, x, y);
        helpButton.draw(batch, parentAlpha, x, y);
        menubarHideButton.draw(batch, parentAlpha, x, y);
        
        drawTimeBars(batch, parentAlpha);
        
        drawSleepMode(batch, parentAlpha);
    }
    
    /**
     * A bar counts as playing when its state exists and its end time is non-zero; an end time in
     * the past still counts until the bar is completed and reset.
     */
    public boolean getCheckTimeBarPlaying(int type) {
        if (timeBarMap.containsKey(type) && timeBarMap.get(type) != null) {
            return (((BottomTouchState) timeBarMap.get(type)).time != 0);
        }
        return false;
    }
    
    public PlayTimeStep getTimeBarData(int type) {
        if (timeBarMap.containsKey(type) && timeBarMap.get(type) != null) {
            return (((BottomTouchState) timeBarMap.get(type)).activeEvent);
        }
        return null;
    }
    
    public String getTimeBarText(int type) {
        if (timeBarMap.containsKey(type) && timeBarMap.get(type) != null) {
            return (((BottomTouchState) timeBarMap.get(type)).text);
        }
        return null;
    }
    
    /**
     * Returns the cost to finish a running bar now, or -1 when there is no bar, it is not running,
     * or its end time has passed. Each started interval costs one point: with 5 minutes left, type
     * 1 (2-minute intervals) costs 300000 / 120000 + 1 = 3 and other types cost 300000 / 60000 + 1
     * = 6.
     */
    public int getTimeBarTimeUsePoint(int type) {
        int point = -1;
        if (timeBarMap.containsKey(type) && timeBarMap.get(type) != null) {
            BottomTouchState timeBarState = (BottomTouchState) timeBarMap.get(type);
            if (timeBarState.time > 0) {
                long leftTime = Calendar.getInstance().getTimeInMillis();
                if (leftTime < timeBarState.time) {
                    // 첫 번째 시간 막대는 2분당 1포인트
                    if (type == 1) {
                        point = (int) ((timeBarState.time - leftTime) / 120000) + 1;
                    } else {
                        point = (int) ((timeBarState.time - leftTime) / 60000) + 1;
                    }
                    point *= 1f;
                }
            }
        }
        return point;
    }
    
    /**
     * Meant to be called before draw, so that the full-screen sleep background at the origin sits
     * beneath everything this actor draws.
     */
    public void preDraw(SpriteBatch batch, float parentAlpha) {
        if (mSleepMode) {
            if (sleepBackgroundRegion != null) {
            	 batch.draw(sleepBackgroundRegion, 0, 0);
            }
        }
    }
    
    /**
     * Starts step index (1-based) of the given type: it persists the bar and then reloads all
     * bars, which also sets the alarm. The stored duration stays the step's full duration, while
     * the end time may be shortened.
     */
    public void saveTimeBarData(int type, int index) {
        PlayTimeStep event = PlayTimeBar.getStep(type, index - 1);
        long timeSave = event.durationMillis;
        if (type == 1 &&
                ItemShopDataLogic.isExistItemOwned(11)) {
            // Owned item 11 cuts type 1 waits by 30%: a 600000 ms step ends 420000 ms from now.
            timeSave *= 0.7f;
        }
        
        AppPreferences.getInstance().putEncryptedString("keyPlayTimeBarReMainData" + String.valueOf(type),
                String.format("%s,%d,%d,%d,%d,%d,%d",
                        GameMainPlayPopupActor.getPlayTypeIndexTitleString(type, index),
                        timeSave + Calendar.getInstance().getTimeInMillis(),
                        type,
                        index,
                        event.durationMillis,
                        event.limit,
                        event.rewardCount));
        restoreTimeBars();
    }
    
    /**
     * Offers the touch to each button in turn and returns true at the first one that claims it. In
     * sleep mode, only help, the menu-bar toggle and wake-up can respond.
     */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        float stageX = getX();
        float stageY = getY();
        if (!mSleepMode) {
            if (albaButton.pressAt(stageX, stageY, x, y, pointer)) return true;
            if (studyButton.pressAt(stageX, stageY, x, y, pointer)) return true;
            if (foodButton.pressAt(stageX, stageY, x, y, pointer)) return true;
            if (washButton.pressAt(stageX, stageY, x, y, pointer)) return true;
            if (sleepButton.pressAt(stageX, stageY, x, y, pointer)) return true;
        }
        if (helpButton.pressAt(stageX, stageY, x, y, pointer)) return true;
        if (menubarHideButton.pressAt(stageX, stageY, x, y, pointer)) return true;
        // 수면
        if (mSleepMode && wakeUpButton != null && wakeUpButton.pressAt(stageX, stageY, x, y, pointer)) return true;
        return false;
	}
	
	/**
	 * Releases are sent to every button, not just the pressed one, presumably for PopupButton to
	 * check which one was pressed. Wake-up also gets the release outside sleep mode once it
	 * exists.
	 */
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        float stageX = getX();
        float stageY = getY();
        
        if (!mSleepMode) {
            albaButton.releaseAt(stageX, stageY, x, y, pointer);
            studyButton.releaseAt(stageX, stageY, x, y, pointer);
            foodButton.releaseAt(stageX, stageY, x, y, pointer);
            washButton.releaseAt(stageX, stageY, x, y, pointer);
            sleepButton.releaseAt(stageX, stageY, x, y, pointer);
        }
        helpButton.releaseAt(stageX, stageY, x, y, pointer);
        menubarHideButton.releaseAt(stageX, stageY, x, y, pointer);
        // 수면
        if (wakeUpButton != null) {
            wakeUpButton.releaseAt(stageX, stageY, x, y, pointer);
        }
	}
	
	/**
	 * Advances this actor's actions, which drives the menu-bar slide, so the owner must call this
	 * each frame.
	 */
	public void update(float delta) {
        act(delta);
	}
}
