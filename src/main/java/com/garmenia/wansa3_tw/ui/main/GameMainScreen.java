/*
 * Runs the game's main hub screen. It holds a scene2d stage with the main actor and a set of
 * popups that are each built on first use, draws a movie renderer behind the UI and a level-up
 * particle effect above it. show wires input, listeners and looping background music, then
 * updatePopups checks asset loading, gauge warnings, level-up rewards and any pending time-bar
 * play result. Clicks from the main actor and the popup callbacks go through onMainClick,
 * onButtonClick and the on*Action methods, which open more popups or switch to other screens,
 * passing this screen along. One CommonPopupActor is reused for every message, and its mPopupName
 * decides what its buttons do. Movie setup is split in two: checkUpdate turns input off and posts
 * a setup task, and onPlaybackPrepared turns input back on.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.garmenia.download.DownloadItem;
import com.garmenia.android.video.MovieViewListener;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GameListener;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.a.progress.DressLogic;
import com.garmenia.wansa3_tw.a.progress.LevelUpEvent;
import com.garmenia.wansa3_tw.a.progress.PlayTimeBar;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieStateCache;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.billing.BillingListener;
import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.logic.video.ExternalTextureRenderer;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.LoadingActor;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.game.GameSelectScreen;
import com.garmenia.wansa3_tw.ui.title.GameInfoPopupActor;
import com.garmenia.wansa3_tw.ui.title.GameOptionPopupActor;
import com.garmenia.wansa3_tw.ui.title.GameTitleScreen;
import com.garmenia.wansa3_tw.ui.title.PopupCloseListener;
import com.garmenia.wansa3_tw.ui.title.TitleCallback;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.item.ItemShopScreen;
import com.garmenia.wansa3_tw.ui.item.PhotoItemShopScreen;
import com.garmenia.wansa3_tw.ui.item.SpecialMovieItemShopScreen;
import com.garmenia.wansa3_tw.ui.item.SpecialMovieItemShopScreen2;
import com.garmenia.wansa3_tw.ui.moviedate.MovieDateScreen;
import com.garmenia.wansa3_tw.ui.etc.ScenarioScreen;
import com.garmenia.wansa3_tw.ui.achievement.PresentScreen;
import com.garmenia.wansa3_tw.ui.dressshop.DressShopScreen;
import com.garmenia.wansa3_tw.ui.video.VideoScreen;

import java.util.Calendar;

public class GameMainScreen extends BaseScreen implements MovieViewListener,
GameListener, BillingListener, PopupButtonCallback, MainClickListener,
GameMainCallback, GameMainPausePopupListener, GameMainPhotoMoviePopupListener,
GameMainPlayCompletePopupListener, GameMainPlayPopupListener, PopupCloseListener, TitleCallback
{

	private Stage mStage = null;
	private Group mRootGroup = null;
	/**
	 * Package-private, so tasks and actors built with this screen can reach it. Every popup toggle
	 * disables or re-enables its touch input while a popup is up.
	 */
	GameMainActor mActor = null;
	private GameMainPhotoMoviePopupActor mPhotoMoviePopupActor = null;
	private GameMainPausePopupActor mPausePopupActor = null;
	private GameInfoPopupActor mGameInfoPopupActor = null;
	private GameOptionPopupActor mGameOptionPopupActor = null;
	private GameMainPlayPopupActor mGameMainPlayPopupActor = null;
	private GameMainPlayCompletePopupActor mGameMainPlayCompletePopupActor = null;
	private GameMainHelpActor mGameMainHelpActor = null;
	private CommonPopupActor mCommonPopupActor = null;
	
	private LoadingActor mLoadingActor = null;
	
	/**
	 * Shared by the play, photo/movie and pause popups. It is loaded on first use by whichever of
	 * them opens first, and released in dispose.
	 */
	private TextureAtlas mPopupAtlas = null;
	private TextureAtlas mPlayPopupAtlas = null;
	private TextureAtlas mHelpAtlas = null;

	private ExternalTextureRenderer mMovieRenderer = null;
	private MovieStateController mMovieStateController = null;
	private MainGestureListener mGestureListener = null;
	private GameMainStatusTitles mGameMainStatusTitles = null;
	
	/**
	 * The file chosen by loadPlayFile. When DressLogic.getMainFile gives an empty name, this holds
	 * the DressLogic.readMainFile fallback instead.
	 */
	String mPlayFileName = null;
	
	/**
	 * Names given to the shared CommonPopupActor. onButtonClick compares them with mPopupName or
	 * with the click's extra string to choose the action.
	 */
	private final String POPUP_NAME_GAME_OVER = "gameover";
	private final String POPUP_NAME_GAME_OVER_DATA_CLEAR = "gameoverdataclear";
	private final String POPUP_NAME_DATA_CLEAR = "dataclear";
	private final String POPUP_NAME_QUEST_SUCCESS = "questsuccess";
	private final String POPUP_NAME_QUEST = "quest";
	
	private final String POPUP_NAME_DOWNLOAD = "download";
	private final String POPUP_NAME_USE_POINT = "playusepoint";
	private final String POPUP_NAME_USE_RUBY = "playuserubyalba";
	private final String POPUP_NAME_USE_POINT_SLEEP = "playusepointsleep";
	private final String POPUP_NAME_CANCEL_POINT = "playcancelpoint";
	private final String POPUP_NAME_GO_SHOP = "goshop";
	
	/**
	 * Cost worked out when a completion or sleep popup asks for confirmation. It is read again
	 * later by the RIGHT_BUTTON branch of onButtonClick once the user confirms.
	 */
	private int usePoint = 0;
	/**
	 * A time-bar play waiting for its result, recorded by onPlayAction just before the video
	 * screen opens. A value of 0 in either this field or timeBarClickIndex means nothing is
	 * pending, and updatePopups resets both to 0 after handling it.
	 */
	private int timeBarPlayType = 0;
	private int timeBarClickIndex = 0;
	/**
	 * Becomes true on the first unhandled call to isTransparent, so GoToTitleTask is posted only
	 * once however many times that call repeats.
	 */
	private boolean mBackKeyPressed = false;
	
	private ParticleEffect mLevelUpParticleEffect = null;
	private Music mBackgroundMusic = null;
	/**
	 * Read from "keyEffectSoundVolume" in the constructor and again in onOpen. It is applied as
	 * the background music volume.
	 */
	private float effectVolume = 0.0f;
	
	/**
	 * Each task is built once with this screen and then posted by reference from several methods,
	 * so posting it allocates nothing new.
	 */
	private Runnable $playbackSetupTask = new GameMainVideoUpdateTask(this);
	private Runnable $playbackStartTask = new GameMainVideoStartTask(this);
	Runnable $showTask = new GameMainRefreshTask(this);
	Runnable $exitTask = new GameMainResetTask(this);
	Runnable $backKey = new GameMainShowTask(this);

	public GameMainScreen(BaseGame paramGame) {
		super(paramGame, GameMainScreen.class.getSimpleName());
		// The order matters. initAlarm may open the help popup, which needs mActor and mRootGroup,
		// so the actors are created and added before it runs.
		initActors();
		addActors();
		initAlarm();
		effectVolume = AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1.0f);
	}

	private void initAlarm() {
		// At level 1, the help popup opens only the first time, guarded by a saved flag. At any
		// other level, the current quest is checked for completion instead.
		if (GameData.getInstance().getLevel() == 1) {			
			if (!AppPreferences.getInstance().getBoolean("keyFirstMainHelpShowCheck", false)) {
				AppPreferences.getInstance().putBoolean("keyFirstMainHelpShowCheck", true);
				toggleHelpPopup(true);
			}
		} else {
			QuestLogic.checkQuestCompletion(QuestLogic.getCurrentQuest());
		}
		
		// FLAG_NO_CREATE makes getBroadcast return null when no matching broadcast PendingIntent
		// exists yet. Only in that case is a repeating RTC_WAKEUP alarm registered, first firing
		// one update interval from now and then once every interval.
		AlarmManager alarmManager = (AlarmManager) BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
		
		// Only schedule the repeating alarm when none is registered yet
		PendingIntent pi = PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, new Intent("wansa3_tw.action.GAME_PLAY_DIS"), PendingIntent.FLAG_NO_CREATE);
		if (pi == null) {
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + GameData.getInstance().getUpdateInterval(), GameData.getInstance().getUpdateInterval(), PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, new Intent("wansa3_tw.action.GAME_PLAY_DIS"), PendingIntent.FLAG_CANCEL_CURRENT));
	    }
	}
	
	/**
	 * Saves the name to play and hands the movie state controller the cached state info for that
	 * name.
	 */
	private void loadPlayFile(String paramString) {
		mPlayFileName = paramString;
		if (TextUtils.isEmpty(mPlayFileName)) {
			mPlayFileName = DressLogic.readMainFile();
		}
		
		// The state lookup uses the chosen file name, including the fallback name picked above.
		mMovieStateController.setListener(SpecialMovieStateCache.getStateInfo(mPlayFileName));
	}

	/**
	 * When the movie-date flag is set, it is cleared and GoToMovieDateTask is posted, and the
	 * update check, warnings and level-up events are all skipped this time. Otherwise the level-up
	 * event is tried only when showGaugeWarning showed nothing, so no more than one of the two
	 * appears at a time.
	 */
	void updatePopups(boolean paramBoolean) {
		if (AppPreferences.getInstance().getBoolean("keyLevelUpMovieDateOpenAlarmCheck", false)) {
			AppPreferences.getInstance().putBoolean("keyLevelUpMovieDateOpenAlarmCheck", false);
			Gdx.app.postRunnable(new GoToMovieDateTask(this));
		} else {
			if (paramBoolean) {
				checkUpdate();
			}
			if (!showGaugeWarning()) {
				showLevelUpEvent();
			}
		}

		// After the gestures are cleared, a pending play result is saved through mActor and
		// reported with a toast. If the bar is not playing once the data is saved, the failure
		// toast appears instead.
		mGestureListener.clear();
		if (timeBarPlayType > 0 && timeBarClickIndex > 0) {
			mActor.saveTimeBarData(timeBarPlayType, timeBarClickIndex);
			if (mActor.getCheckTimeBarPlaying(timeBarPlayType)) {
				if (timeBarPlayType == 1 && ItemShopDataLogic.isExistItemOwned(11)) {
					// durationMillis / 60000L gives whole minutes. For example, 1,800,000 ms shows
					// as 30 and 90,000 ms shows as 1. Type 1 gets the longer item message when
					// item 11 is owned.
					MessageUtils.showToast(String.format(BaseApplication.getAppContext().getString(R.string.game_main_play_start_item_toast), mActor.getTimeBarText(timeBarPlayType), mActor.getTimeBarData(timeBarPlayType).durationMillis / 60000L) + BaseApplication.getAppContext().getString(R.string.game_main_play_start_item_end_toast));
				} else {
					Log.d("GameMainScreen", String.format("mTimeBarPlayType = %d, mTimeBarClickIndex = %d", timeBarPlayType, timeBarClickIndex));
					MessageUtils.showToast(String.format(BaseApplication.getAppContext().getString(R.string.game_main_play_start_toast), mActor.getTimeBarText(timeBarPlayType), mActor.getTimeBarData(timeBarPlayType).durationMillis / 60000L));
				}
			} else {
				MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.exp_data_fail_toast));
			}
			timeBarPlayType = 0;
			timeBarClickIndex = 0;
		}
	}
	
	/**
	 * Returns false only when it is asked to open and the bar for paramInt is already playing. In
	 * that case the play-complete popup opens instead. Callers set the play type only on true, so
	 * a tap on a running activity goes straight to completion.
	 */
	private boolean togglePlayPopup(boolean paramBoolean, int paramInt) {
		boolean b = false;

		if ((paramBoolean) && (mActor.getCheckTimeBarPlaying(paramInt))) {
			togglePlayCompletePopup(true, paramInt);
		} else {
			if (mPopupAtlas == null) {
				mPopupAtlas = new TextureAtlas(Gdx.files.internal("data/textures/main/main_popup.txt"), Gdx.files.internal("data/textures/main"));
			}
			if (mGameMainPlayPopupActor == null) {
				mGameMainPlayPopupActor = new GameMainPlayPopupActor(this, mPopupAtlas);
			}

			if (paramBoolean) {
				mActor.setTouchable(Touchable.disabled);

				// The lookup key is the actor's class simple name. This check stops the popup from
				// being added to the root group twice when the open call repeats.
				if (mRootGroup.findActor(mGameMainPlayPopupActor.getClass().getSimpleName()) == null) {
					mGameMainPlayPopupActor.setVisible(true);
					mGameMainPlayPopupActor.show();
					mRootGroup.addActor(mGameMainPlayPopupActor);
				}
			} else {
				mActor.setTouchable(Touchable.enabled);
				mGameMainPlayPopupActor.setVisible(false);
				mRootGroup.removeActor(mGameMainPlayPopupActor);
			}
			b = true;
		}

		return b;
	}

	private void togglePhotoMoviePopup(boolean paramBoolean) {
		if (mPopupAtlas == null) {
			mPopupAtlas = new TextureAtlas(Gdx.files.internal("data/textures/main/main_popup.txt"), Gdx.files.internal("data/textures/main"));
		}
		if (mPhotoMoviePopupActor == null) {
			mPhotoMoviePopupActor = new GameMainPhotoMoviePopupActor(this, mPopupAtlas);
		}

		if (paramBoolean) {
			mActor.setTouchable(Touchable.disabled);
			if (mRootGroup.findActor(mPhotoMoviePopupActor.getClass().getSimpleName()) == null) {
				mPhotoMoviePopupActor.setVisible(true);
				mRootGroup.addActor(mPhotoMoviePopupActor);
			}
		} else {
			mActor.setTouchable(Touchable.enabled);
			mPhotoMoviePopupActor.setVisible(false);
			mRootGroup.removeActor(mPhotoMoviePopupActor);
		}
	}

	/**
	 * Opens only when the bar for paramInt is playing, and returns whether anything was done.
	 * Closing always goes through, and the index is ignored then, which is why callers pass 0.
	 */
	private boolean togglePlayCompletePopup(boolean paramBoolean, int paramInt) {
		boolean b = false;

		if ((!paramBoolean) || (mActor.getCheckTimeBarPlaying(paramInt))) {
			if (mPlayPopupAtlas == null) {
				mPlayPopupAtlas = new TextureAtlas(Gdx.files.internal("data/textures/main/main_play_popup.txt"), Gdx.files.internal("data/textures/main"));
			}
			if (mGameMainPlayCompletePopupActor == null) {
				mGameMainPlayCompletePopupActor = new GameMainPlayCompletePopupActor(this, mPlayPopupAtlas);
			}

			if (paramBoolean) {
				// The popup is filled with the bar's text and point cost before it is shown.
				// onPlayCompleteAction and onButtonClick read mPlayType back from this actor after
				// it is closed.
				mGameMainPlayCompletePopupActor.setData(paramInt, mActor.getTimeBarText(paramInt), mActor.getTimeBarTimeUsePoint(paramInt));

				mActor.setTouchable(Touchable.disabled);

				if (mRootGroup.findActor("GameMainPlayPopupActor") == null) {
					mGameMainPlayCompletePopupActor.setVisible(true);
					mRootGroup.addActor(mGameMainPlayCompletePopupActor);
				}
			} else {
				mActor.setTouchable(Touchable.enabled);
				mGameMainPlayCompletePopupActor.setVisible(false);
				mRootGroup.removeActor(mGameMainPlayCompletePopupActor);
			}
			b = true;
		}

		return b;
	}

	/**
	 * Package-private and final, so the posted tasks can open or close the pause popup.
	 */
	final void togglePausePopup(boolean paramBoolean) {
		if (mPopupAtlas == null) {
			mPopupAtlas = new TextureAtlas(Gdx.files.internal("data/textures/main/main_popup.txt"), Gdx.files.internal("data/textures/main"));
		}
		if (mPausePopupActor == null) {
			mPausePopupActor = new GameMainPausePopupActor(this, mPopupAtlas);
		}

		if (paramBoolean) {
			mActor.setTouchable(Touchable.disabled);
			if (mRootGroup.findActor(mPausePopupActor.getClass().getSimpleName()) == null) {
				mPausePopupActor.setVisible(true);
				mRootGroup.addActor(mPausePopupActor);
			}
		} else {
			mActor.setTouchable(Touchable.enabled);
			mPausePopupActor.setVisible(false);
			mRootGroup.removeActor(mPausePopupActor);
		}
	}

	private void toggleInfoPopup(boolean paramBoolean) {
		if (mGameInfoPopupActor == null) {
			mGameInfoPopupActor = new GameInfoPopupActor(this);
		}
		if (paramBoolean) {
			mActor.setTouchable(Touchable.disabled);
			if (mRootGroup.findActor(mGameInfoPopupActor.getClass().getSimpleName()) == null) {
				mGameInfoPopupActor.setVisible(true);
				mRootGroup.addActor(mGameInfoPopupActor);
			}
		} else {
			mActor.setTouchable(Touchable.enabled);
			mGameInfoPopupActor.setVisible(false);
			mRootGroup.removeActor(mGameInfoPopupActor);
		}
	}

	private void toggleOptionPopup(boolean paramBoolean) {
		if (mGameOptionPopupActor == null) {
			mGameOptionPopupActor = new GameOptionPopupActor(this);
		}
		if (paramBoolean) {
			mActor.setTouchable(Touchable.disabled);
			if (mRootGroup.findActor(mGameOptionPopupActor.getClass().getSimpleName()) == null) {
				mGameOptionPopupActor.setVisible(true);
				mRootGroup.addActor(mGameOptionPopupActor);
			}
		} else {
			mActor.setTouchable(Touchable.enabled);
			mGameOptionPopupActor.setVisible(false);
			mRootGroup.removeActor(mGameOptionPopupActor);
		}
	}

	private void toggleHelpPopup(boolean paramBoolean) {
		// First close of the help at level 1 shows the first quest once
		if (!paramBoolean && GameData.getInstance().getLevel() == 1 && !AppPreferences.getInstance().getBoolean("keyFirstQuestShowCheck", false)) {
			AppPreferences.getInstance().putBoolean("keyFirstQuestShowCheck", true);
			showQuestPopup();
		}
		if (mHelpAtlas == null) {
			mHelpAtlas = new TextureAtlas(Gdx.files.internal("data/textures/main/main_help.txt"), Gdx.files.internal("data/textures/main"));
		}
		if (mGameMainHelpActor == null) {
			mGameMainHelpActor = new GameMainHelpActor(this, mHelpAtlas);
		}

		if (paramBoolean) {
			mActor.setTouchable(Touchable.disabled);
			if (mRootGroup.findActor(mGameMainHelpActor.getClass().getSimpleName()) == null) {
				mGameMainHelpActor.setVisible(true);
				mGameMainHelpActor.show();
				mRootGroup.addActor(mGameMainHelpActor);
			}
		} else {
			mActor.setTouchable(Touchable.enabled);
			mGameMainHelpActor.setVisible(false);
			mRootGroup.removeActor(mGameMainHelpActor);
		}
	}

	private void clearStage() {
		mStage.clear();
	}

	/**
	 * AssetManager.update returns true only once all queued assets are loaded. Until then this
	 * does nothing, and later callers (show, resize, onOpen, the sleep-mode change) try again. In
	 * sleep mode, no renderer is set up: the start task is posted and input is re-enabled at once.
	 */
	private void checkUpdate() {
		if (GlobalAssets.getInstance().assetManager.update()) {
			if (mActor.getSleepMode()) {
				stopMusicAndRun();
				onPlaybackPrepared();
			} else {
				// Input stays off and the loading overlay stays up until onPlaybackPrepared runs
				// after the posted setup task.
				mMovieStateController.setEnabled(false);
				mGestureListener.setEnabled(false);
				showLoading(true, 0.0f);
				setupRenderer();
				MainGame.host.postTask($playbackSetupTask);
			}
		}
	}

	final void stopMusicAndRun() {
		MainGame.host.postTask($playbackStartTask);
	}

	private void setupRenderer() {
		// The host keeps the renderer between screens. Below API level 14, no surface is attached,
		// and render draws only if the host already had a renderer.
		mMovieRenderer = MainGame.host.getPurchaseHandler();
		if (Build.VERSION.SDK_INT >= 14) {
			// A renderer kept by the host is reused, so its GL buffers are set up only
			// once.
			if (mMovieRenderer == null) {
				mMovieRenderer = new ExternalTextureRenderer();
				mMovieRenderer.initBuffers();
				mMovieRenderer.setupGl(Gdx.gl10);
			}
			// The video player is pointed at this renderer's surface every time, even when the
			// renderer was reused.
			MainGame.host.getVideoPlayer().setSurface(mMovieRenderer.getSurface());
			MainGame.host.setPurchaseHandler(mMovieRenderer);
		}
	}

	private void initActors() {
		mMovieStateController = new MovieStateController();
		mGameMainStatusTitles = new GameMainStatusTitles();

		// The stage starts out at size 0 by 0 and gets its real viewport in resize. It shares the
		// camera that BaseScreen provides.
		mStage = new Stage(0.0f, 0.0f, false);
		mStage.setCamera(camera);

		mRootGroup = new Group();

		mStage.addActor(mRootGroup);

		// The gesture listener is given the movie state controller and the stage, so gestures
		// outside the UI act on the movie.
		mGestureListener = new MainGestureListener(mMovieStateController, mStage);

		mActor = new GameMainActor(this);
	}

	private void addActors() {
		mRootGroup.addActor(mActor);
	}

	/**
	 * If the current quest is not yet done, its description is shown. If it is done, the success
	 * text is shown, the quest's target count is added to the game money, the success flag is
	 * cleared and the quest number moves on by one. For example, completing quest 3 with a target
	 * of 50 adds 50 and makes quest 4 current.
	 */
	private void showQuestPopup() {
		if (!QuestLogic.isQuestSuccess()) {
			showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(QuestLogic.getQuestContentId(QuestLogic.getCurrentQuest())), POPUP_NAME_QUEST);
			mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.quest_title);
		} else {
			int currentQuest = QuestLogic.getCurrentQuest();
			showCommonPopup(PopupButtonCount.ONE_BUTTON, QuestLogic.getQuestSuccessText(currentQuest), POPUP_NAME_QUEST_SUCCESS);
			mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.quest_title);
			
			GameData.getInstance().setGameMoney(QuestLogic.getQuestTargetCount(currentQuest) + GameData.getInstance().loadGameMoney());
			
			QuestLogic.setQuestSuccess(false);
			QuestLogic.setCurrentQuest(currentQuest + 1);
		}
	}
	
	/**
	 * A single actor is reused for every message, so opening a new one replaces the one on screen.
	 * Callers set the title, button texts and mCloseBackKey after this call. setDefaultValue is
	 * called only on reuse, not when the actor is first built.
	 */
	private void showCommonPopup(PopupButtonCount type, String content, String popup_name) {
		if (mCommonPopupActor == null) {
			mCommonPopupActor = new CommonPopupActor(type, this, content);
		} else {
			mCommonPopupActor.setPopupType(type);
			mCommonPopupActor.setDefaultValue();
			mCommonPopupActor.mContentText = content;
		}
		
		mCommonPopupActor.mPopupName = popup_name;
		
		mActor.setTouchable(Touchable.disabled);
		if (mRootGroup.findActor(mCommonPopupActor.getClass().getSimpleName()) == null) {
			mCommonPopupActor.setVisible(true);
			mRootGroup.addActor(mCommonPopupActor);
		}
	}
	
	private void hideCommonPopup() {
		if (mCommonPopupActor != null) {
			mActor.setTouchable(Touchable.enabled);
			mCommonPopupActor.setVisible(false);
			mRootGroup.removeActor(mCommonPopupActor);
		}
	}
	
	/**
	 * Only runs when no common popup is visible. The gauge-point flag gives money by level band,
	 * plus 10 to every stat through adjustAllStats: levels 2–10 give 10, 11–30 give 20, 31–60 give
	 * 30, and 61 and above give 40. Level 15, for example, adds 20. Below level 2, no popup or
	 * money is given, but the stat boost still applies.
	 */
	private boolean showLevelUpEvent() {
		boolean ret = false;
		
		if (mCommonPopupActor == null || !mCommonPopupActor.isVisible()) {
			if (AppPreferences.getInstance().getBoolean("keyLevelUpPlayGaugePointUpCheck", false)) {
				AppPreferences.getInstance().putBoolean("keyLevelUpPlayGaugePointUpCheck", false);
				
				int level = GameData.getInstance().loadLevel();
				if (level >= 2 && level <= 10) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.level_up_event_2_10), "levelUpEvent1");
					mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.event);
					GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 10);
				} else if (level >= 11 && level <= 30) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.level_up_event_11_30), "levelUpEvent1");
					mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.event);
					GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 20);
				} else if (level >= 31 && level <= 60) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.level_up_event_31_60), "levelUpEvent1");
					mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.event);
					GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 30);
				} else if (level >= 61) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.level_up_event_61_99), "levelUpEvent1");
					mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.event);
					GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 40);
				}
				
				GameData.getInstance().adjustAllStats(10);
				ret = true;
			} else {
				if (AppPreferences.getInstance().getBoolean("keyLevelUpEvent2Popup", false)) {
					AppPreferences.getInstance().putBoolean("keyLevelUpEvent2Popup", false);
					
					// LevelUpEvent returns -1 when there is no event text for the level. In that
					// case the flag is still cleared, but nothing is shown.
					int resId = LevelUpEvent.getEventStringId(GameData.getInstance().loadLevel());
					if (resId != -1) {
						showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(resId), "levelUpEvent2");
						mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.event);
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * popup_name = gameover, gameplayvalue5per, gameplayvalue10per, gameplayvalue100per
	 */
	private boolean showGaugeWarning() {
		// Returns true when a popup was shown. Checks run in order: any stat at or below 0 (game
		// over, which always shows), then at or below 0.05, 0.1, and at or above 1.0. Each of the
		// last three shows only once, until the stats move out of that range again.
		boolean ret = true;
		GameData gameData = GameData.getInstance();
		
		if (gameData.anyStatAtOrBelow(0.0f)) {
			showCommonPopup(PopupButtonCount.TWO_BUTTON, mGameMainStatusTitles.getLowestStatusTitle(0.0f) + BaseApplication.getAppContext().getString(R.string.game_play_value_under_0per), POPUP_NAME_GAME_OVER);
			mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.caution);
			mCommonPopupActor.mLeftText = BaseApplication.getAppContext().getString(R.string.game_play_gameover);
			mCommonPopupActor.mRightText = BaseApplication.getAppContext().getString(R.string.yes);
			// With mCloseBackKey false, isTransparent does not close this popup, so the game-over
			// choice has to be answered with a button.
			mCommonPopupActor.mCloseBackKey = false;
		} else {
			boolean isGameTimeBarUnder005 = AppPreferences.getInstance().getBoolean("keyShowGamePlayValueUnder005Check", false);
			if (gameData.anyStatAtOrBelow(0.05f)) {
				if (!isGameTimeBarUnder005) {
					AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder005Check", true);
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_play_value_under_5per), "gameplayvalue5per");
					mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.caution);
				} else {
					ret = false;
				}
			} else {
				// Once no stat is at or below 0.05, the saved 5% flag is cleared so the warning
				// can show again next time. For example, if the lowest stat is 0.07, this flag is
				// reset, and then the 10% warning shows if its own flag is not set.
				if (isGameTimeBarUnder005) {
					AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder005Check", false);
				}
				
				boolean isGameTimeBarUnder01 = AppPreferences.getInstance().getBoolean("keyShowGamePlayValueUnder01Check", false);
				if (gameData.anyStatAtOrBelow(0.1f)) {
					if (!isGameTimeBarUnder01) {
						AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder01Check", true);
						showCommonPopup(PopupButtonCount.ONE_BUTTON, mGameMainStatusTitles.getLowestStatusTitle(0.1f) + BaseApplication.getAppContext().getString(R.string.game_play_value_under_10per), "gameplayvalue10per");
						mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.caution);
					} else {
						ret = false;
					}
				} else {
					if (isGameTimeBarUnder01) {
						AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder01Check", false);
					}
					
					boolean isGameTimeBarSame10 = AppPreferences.getInstance().getBoolean("keyShowGamePlayValueSame10Check", false);
					if (gameData.anyStatAtLeast(1.0f)) {
						if (!isGameTimeBarSame10) {
							AppPreferences.getInstance().putBoolean("keyShowGamePlayValueSame10Check", true);
							showCommonPopup(PopupButtonCount.ONE_BUTTON, mGameMainStatusTitles.getStatusTitle(1.0f) + BaseApplication.getAppContext().getString(R.string.game_play_value_100per_happy), "gameplayvalue100per");
							mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.happy);
						} else {
							ret = false;
						}
					} else {
						if (isGameTimeBarSame10) {
							AppPreferences.getInstance().putBoolean("keyShowGamePlayValueSame10Check", false);
						}
						
						ret = false;
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Resets the game data, switches to the title screen and disposes this screen. Nothing on this
	 * screen may be used after this returns.
	 */
	private void goToTitle() {
		GameData.getInstance().resetGame();
		hideCommonPopup();
		game.setScreen(new GameTitleScreen(game, true));
		dispose();
	}
	
	@Override
	public void onPlaybackCompleted() {
		
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		// The movie playback state moves forward before the main actor updates, each frame.
		mMovieStateController.updatePlayback();
		mActor.update(delta);
	}

	@Override
	public void onLevelUp(int paramInt) {
		updatePopups(false);
		
		if (mLevelUpParticleEffect == null) {
			mLevelUpParticleEffect = new ParticleEffect();
		    mLevelUpParticleEffect.load(Gdx.files.internal("data/particle/level_up.p"), Gdx.files.internal("data/particle"));
		    mLevelUpParticleEffect.setPosition(240.0f, 400.0f);
		}
		// The effect is loaded once, at a fixed position of 240 by 400. Later level-ups restart
		// the same instance.
		mLevelUpParticleEffect.start();
	}
	
	@Override
	public void onButtonClick(PopupButtonSlot paramSlot, String extra) {
		// The game-over popup stays open after a click, because its left button leads to the
		// data-clear confirmation and its right button starts purchase 32, whose result is handled
		// in onResult. mPopupName survives hideCommonPopup, so the switch below still sees the
		// name of the popup that was clicked.
		if (!POPUP_NAME_GAME_OVER.equals(mCommonPopupActor.mPopupName)) {
			hideCommonPopup();
		}
		
		switch (paramSlot) {
		case CENTER_BUTTON:
			// After the reward popup, showQuestPopup now shows the next quest's description,
			// because the success flag was cleared, and then that new quest is checked for
			// completion.
			if (POPUP_NAME_QUEST_SUCCESS.equals(mCommonPopupActor.mPopupName)) {
				showQuestPopup();
				QuestLogic.checkQuestCompletion(QuestLogic.getCurrentQuest());
			} else if (POPUP_NAME_QUEST.equals(mCommonPopupActor.mPopupName)) {
				if (QuestLogic.isQuestSuccess()) {
					showQuestPopup();
				}
			}
			
			break;
		case LEFT_BUTTON:
			if (POPUP_NAME_GAME_OVER.equals(mCommonPopupActor.mPopupName)) {
				showCommonPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.option_data_clear_content), POPUP_NAME_GAME_OVER_DATA_CLEAR);
				mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.option_data_clear_title);
				mCommonPopupActor.mCloseBackKey = false;
			} else if (POPUP_NAME_GAME_OVER_DATA_CLEAR.equals(mCommonPopupActor.mPopupName)) {
				game.setScreen(new GameTitleScreen(game, false));
			}
			
			break;
		case RIGHT_BUTTON:
			if (POPUP_NAME_GAME_OVER.equals(mCommonPopupActor.mPopupName)) {
				BillingManager.getInstance().startBilling(32);
			} else if (POPUP_NAME_DATA_CLEAR.equals(mCommonPopupActor.mPopupName) || POPUP_NAME_GAME_OVER_DATA_CLEAR.equals(mCommonPopupActor.mPopupName)) {
				goToTitle();
			} else if (POPUP_NAME_DOWNLOAD.equals(extra)) {
				game.setScreen(new DownloadScreen(game, this));
			} else if (POPUP_NAME_CANCEL_POINT.equals(extra)) {
				// mPlayType is read from the play-complete popup actor, which stays alive after it
				// is closed. usePoint comes from the confirmation step in onPlayCompleteAction.
				mActor.cancelTimebarPlay(mGameMainPlayCompletePopupActor.mPlayType);
			} else if (POPUP_NAME_USE_POINT.equals(extra)) {
				if (!mActor.completeUsePointTimebarPlay(usePoint, mGameMainPlayCompletePopupActor.mPlayType)) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_point_error), "playusepointerror");
				}
			} else if (POPUP_NAME_USE_RUBY.equals(extra)) {
				if (!mActor.completeUseRubyTimebarPlay(usePoint, mGameMainPlayCompletePopupActor.mPlayType)) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_point_error), "playusepointerror");
				}
			} else if (POPUP_NAME_USE_POINT_SLEEP.equals(extra)) {
				// The sleep bar is completed as type 5, using the cost saved by the sleep-mode
				// click. mActor.show runs whether or not that succeeded.
				if (!mActor.completeUsePointTimebarPlay(usePoint, 5)) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_point_error), "playusepointerror");
				}
				
				mActor.show();
			} else if (POPUP_NAME_GO_SHOP.equals(extra)) {
				game.setScreen(new ItemShopScreen(game, this));
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onMainClick(MainClickEvent event) {
		switch (event) {
		case CLICK_EVENT_PHOTO_MOVIE:
			togglePhotoMoviePopup(true);
			break;
		case CLICK_EVENT_QUEST:
			showQuestPopup();
			break;
		case CLICK_EVENT_SETUP:
			toggleOptionPopup(true);
			break;
		case CLICK_EVENT_SHOPPING:
		case CLICK_EVENT_GO_SHOP:
			game.setScreen(new ItemShopScreen(game, this));
			break;
		case CLICK_EVENT_ACHIEVEMENT:
			game.setScreen(new PresentScreen(game, this));
			break;
		case CLICK_EVENT_DRESS:
			game.setScreen(new DressShopScreen(game, this));
			break;
		case CLICK_EVENT_GAME:
			game.setScreen(new GameSelectScreen(game, this));
			break;
		case CLICK_EVENT_PLAY_ALBA:
			if (togglePlayPopup(true, 1)) {
				mGameMainPlayPopupActor.setPlayType(1);
			}
			break;
		case CLICK_EVENT_PLAY_WASH:
			if (togglePlayPopup(true, 4)) {
				mGameMainPlayPopupActor.setPlayType(4);
			}
			break;
		case CLICK_EVENT_PLAY_SLEEP:
			if (togglePlayPopup(true, 5)) {
				mGameMainPlayPopupActor.setPlayType(5);
			}
			break;
		case CLICK_EVENT_PLAY_STUDY:
			if (togglePlayPopup(true, 2)) {
				mGameMainPlayPopupActor.setPlayType(2);
			}
			break;
		case CLICK_EVENT_PLAY_EAT:
			if (togglePlayPopup(true, 3)) {
				mGameMainPlayPopupActor.setPlayType(3);
			}
			break;
		case CLICK_EVENT_HELP:
			toggleHelpPopup(true);
			break;
		case CLICK_EVNET_SLEEP_MODE_USE_POINT:
			// A cost of -1 or lower means an error. If the cost is more than the saved game money,
			// the shop prompt opens instead. For example, a cost of 150 with 100 money asks to go
			// to the shop, while 80 asks to confirm the spend.
			if (mActor.getCheckTimeBarPlaying(5)) {
				usePoint = mActor.getTimeBarTimeUsePoint(5);
				if (usePoint <= -1) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_point_error), "playusepointerror");
				} else {
					if (usePoint > GameData.getInstance().loadGameMoney()) {
						showCommonPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_point_buy_confirm), POPUP_NAME_GO_SHOP);
					} else {
						showCommonPopup(PopupButtonCount.TWO_BUTTON, String.format(BaseApplication.getAppContext().getString(R.string.game_main_play_sleep_point_confirm), mActor.mDecimalFormat.format(usePoint)), POPUP_NAME_USE_POINT_SLEEP);
					}
				}
			} else {
				showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_not_exist), "playnotexist");
			}
			break;
		case CHANGE_EVNET_SLEEP_MODE:
			checkUpdate();
			break;
		}
	}
	
	@Override
	public void onPausePopupAction(GameMainPausePopupAction action) {
		// The pause popup is closed before the chosen action opens anything else.
		togglePausePopup(false);
		
		switch (action) {
		case OPTION:
			toggleOptionPopup(true);
			break;
		case INFORMATION:
			toggleInfoPopup(true);
			break;
		case SAVEANDEXIT:
			MainGame.host.exitGame();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPhotoMovieAction(GameMainPhotoMoviePopupAction action) {
		togglePhotoMoviePopup(false);
		
		switch (action) {
		case PHOTO:
			game.setScreen(new PhotoItemShopScreen(game, this));
			break;
		case MOVIE:
			game.setScreen(new MovieDateScreen(game, this));
			break;
		case GIFT_MOVIE:
			game.setScreen(new SpecialMovieItemShopScreen(game, this));
			break;
		case GIFT_MOVIE2:
			game.setScreen(new SpecialMovieItemShopScreen2(game, this));
			break;
		case SCENARIO:
			game.setScreen(new ScenarioScreen(game, this));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPlayCompleteAction(GameMainPlayCompletePopupAction action) {
		togglePlayCompletePopup(false, 0);
		
		switch (action) {
		case COMPLETE:
			if (mActor.getCheckTimeBarPlaying(mGameMainPlayCompletePopupActor.mPlayType)) {
				usePoint = mActor.getTimeBarTimeUsePoint(mGameMainPlayCompletePopupActor.mPlayType);
				if (usePoint <= -1) {
					showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_point_error), "playusepointerror");
				} else {
					// Type 1 is paid from cash through the ruby confirmation. Every other type is
					// paid from game money. Both paths send the user to the shop when the cost is
					// more than the balance.
					if (mGameMainPlayCompletePopupActor.mPlayType == 1) {
						if (usePoint > GameData.getInstance().loadCash()) {
							showCommonPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_ruby_buy_confirm), POPUP_NAME_GO_SHOP);
						} else {
							showCommonPopup(PopupButtonCount.TWO_BUTTON, String.format(BaseApplication.getAppContext().getString(R.string.game_main_play_ruby_confirm), mActor.mDecimalFormat.format(usePoint)), POPUP_NAME_USE_RUBY);
						}
					} else {
						if (usePoint > GameData.getInstance().loadGameMoney()) {
							showCommonPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_point_buy_confirm), POPUP_NAME_GO_SHOP);
						} else {
							showCommonPopup(PopupButtonCount.TWO_BUTTON, String.format(BaseApplication.getAppContext().getString(R.string.game_main_play_point_confirm), mActor.mDecimalFormat.format(usePoint)), POPUP_NAME_USE_POINT);
						}
					}
				}
			} else {
				showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_not_exist), "playnotexist");
			}
			
			break;
		case CANCEL:
			if (mActor.getCheckTimeBarPlaying(mGameMainPlayCompletePopupActor.mPlayType)) {
				// The cancel confirmation is formatted with the fixed number 10.
				showCommonPopup(PopupButtonCount.TWO_BUTTON, String.format(BaseApplication.getAppContext().getString(R.string.game_main_play_cancel_confirm), 10), POPUP_NAME_CANCEL_POINT);
			} else {
				showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_not_exist), "playnotexist");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPlayAction(GameMainPlayPopupAction action, int index) {
		togglePlayPopup(false, index);
		
		// Sleep (index 5) is refused while any of types 1 to 4 is still running.
		if (index == 5 && (mActor.getCheckTimeBarPlaying(1) || mActor.getCheckTimeBarPlaying(3) || mActor.getCheckTimeBarPlaying(2) || mActor.getCheckTimeBarPlaying(4))) {
			showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_sleep_end_other_play), "confirm");
		} else {
			int playAction = 1;
			switch (action) {
			case ACTION_1:
				playAction = 1;
				break;
			case ACTION_2:
				playAction = 2;
				break;
			case ACTION_3:
				playAction = 3;
				break;
			case ACTION_4:
				playAction = 4;
				break;
			case ACTION_5:
				playAction = 5;
				break;
			case NEED_LEVEL:
				showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_main_play_need_level), POPUP_NAME_DOWNLOAD);
				return;
			default:
				return;
			}

			// Once an action has been done, one of its numbered variants is picked by
			// AppUtils.randomIntInRange(1, 2). For example, with type name T and action 3, the
			// file is "play/T3.dat" before the first play and then a "play/T3_<n>.dat" variant.
			String fileName;
			if (PlayTimeBar.isActionDone(index, playAction)) {
				fileName = String.format("play/%s%d_%d.dat", PlayTimeBar.getTypeName(index), playAction, AppUtils.randomIntInRange(1, 2));
			} else {
				fileName = String.format("play/%s%d.dat", PlayTimeBar.getTypeName(index), playAction);
			}
			// When the file is missing, a download prompt opens, and its right button goes to
			// DownloadScreen. When it is present, the video plays and the type and action are
			// recorded so updatePopups can report the result when this screen returns.
			if (!DownloadItem.existsInVideoDir(fileName)) {
				showCommonPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content), POPUP_NAME_DOWNLOAD);
			} else {
				game.setScreen(new VideoScreen(game, this, fileName, -1.0f, false));
				timeBarPlayType = index;
				timeBarClickIndex = playAction;
			}
		}
	}
	
	/**
	 * The loading overlay is built on first use and added only if it is not already in the root
	 * group. The float is passed to its show call. Hiding it also removes it from the group.
	 */
	public void showLoading(boolean paramBoolean, float paramFloat) {
		if (paramBoolean) {
			if (mLoadingActor == null) {
				mLoadingActor = new LoadingActor();
			}
			if (mRootGroup.findActor(mLoadingActor.getClass().getSimpleName()) == null) {
				mRootGroup.addActor(mLoadingActor);
			}
			
			mLoadingActor.show(paramFloat);
		} else {
			if (mLoadingActor != null) {
				mLoadingActor.hide();
				
				if (mRootGroup.findActor(mLoadingActor.getClass().getSimpleName()) != null) {
					mRootGroup.removeActor(mLoadingActor);
				}
			}
		}
	}

	@Override
	public void onResult(boolean success, int requestCode, int resultCode) {
		if (success) {
			switch (resultCode) {
			// Result 32 matches the purchase started from the game-over popup. On success, that
			// popup is hidden and both low-gauge flags are cleared so the warnings can show again.
			case 32:
				hideCommonPopup();
				AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder01Check", false);
				AppPreferences.getInstance().putBoolean("keyShowGamePlayValueUnder005Check", false);
				showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext().getString(R.string.game_play_value_retry), "gameretryconfirm");
				break;
			}
		}
	}

	@Override
	public void onPlaybackPrepared() {
		showLoading(false, 0.0f);
		mMovieStateController.setEnabled(true);
		mGestureListener.setEnabled(true);
	}

	/** Hides loading and turns input back on, as onPlaybackPrepared does (sleep mode and a resumed movie). */
	void refresh() {
		onPlaybackPrepared();
	}

	/**
	 * Called after resume. The movie comes back through resize, which runs checkUpdate when the
	 * surface is recreated, so nothing is left to do here.
	 */
	void videoTween(boolean show) {
	}

	@Override
	public void onStatsDecayed() {
		// postRunnable runs the task on the render thread before the next frame. A decay refreshes
		// the warnings; the pause popup belongs to the menu key (isLoading).
		Gdx.app.postRunnable($exitTask);
	}

	@Override
	public boolean isTransparent() {
		// Closes the first visible popup in a fixed order, starting with the common popup, which
		// closes only when mCloseBackKey allows it. When none is open, GoToTitleTask is posted. It
		// always returns true.
		if (mCommonPopupActor != null && mCommonPopupActor.isVisible() && mCommonPopupActor.mCloseBackKey) {
			hideCommonPopup();
		} else if (mPhotoMoviePopupActor != null && mPhotoMoviePopupActor.isVisible()) {
			togglePhotoMoviePopup(false);
		} else if (mGameMainPlayCompletePopupActor != null && mGameMainPlayCompletePopupActor.isVisible()) {
			togglePlayCompletePopup(false, 0);
		} else if (mGameMainPlayPopupActor != null && mGameMainPlayPopupActor.isVisible()) {
			togglePlayPopup(false, 0);
		} else if (mGameInfoPopupActor != null && mGameInfoPopupActor.isVisible()) {
			toggleInfoPopup(false);
		} else if (mGameOptionPopupActor != null && mGameOptionPopupActor.isVisible()) {
			toggleOptionPopup(false);
		} else if (mPausePopupActor != null && mPausePopupActor.isVisible()) {
			togglePausePopup(false);
		} else if (mGameMainHelpActor != null && mGameMainHelpActor.isVisible()) {
			toggleHelpPopup(false);
		} else {
			if (!mBackKeyPressed) {
				Gdx.app.postRunnable(new GoToTitleTask(this));
			}
			mBackKeyPressed = true;
		}
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();
		clearStage();
		
		if (mActor != null) {
			mActor.dispose();
		}
		
		if (mBackgroundMusic != null) {
			mBackgroundMusic.dispose();
			mBackgroundMusic = null;
		}
		
		if (mPopupAtlas != null) {
			mPopupAtlas.dispose();
			mPopupAtlas = null;
		}
		if (mPlayPopupAtlas != null) {
			mPlayPopupAtlas.dispose();
			mPlayPopupAtlas = null;
		}
		if (mHelpAtlas != null) {
			mHelpAtlas.dispose();
			mHelpAtlas = null;
		}
		if (mLevelUpParticleEffect != null) {
			mLevelUpParticleEffect.dispose();
			mLevelUpParticleEffect = null;
		}
		if (mGameInfoPopupActor != null) {
			mGameInfoPopupActor.dispose();
			mGameInfoPopupActor = null;
		}
		if (mGameOptionPopupActor != null) {
			mGameOptionPopupActor.dispose();
			mGameOptionPopupActor = null;
		}
		
		mStage.dispose();
		mStage = null;
	}

	@Override
	public boolean isLoading() {
		super.isLoading();
		
		// Returns false only while the pause popup is visible. Otherwise it posts $backKey, which
		// opens the pause popup, and returns true.
		boolean ret = true;
		
		if (mPausePopupActor != null && mPausePopupActor.isVisible()) {
			ret = false;
		} else {
			Gdx.app.postRunnable($backKey);
		}
		
		return ret;
	}

	@Override
	public void onClose3() {
		// Closing the help here can trigger the one-time first quest popup at level 1.
		toggleHelpPopup(false);
	}

	@Override
	public void onClose2() {
		toggleInfoPopup(false);
	}

	@Override
	public void onOpen() {
		toggleOptionPopup(false);
		
		// Closing options reloads the volume and sets the movie player to the saved video volume.
		// checkUpdate then retries the playback setup.
		effectVolume = AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1.0f);
		if (mBackgroundMusic != null) {
			mBackgroundMusic.setVolume(effectVolume);
		}
		
		MainGame.host.getVideoPlayer().setVolume(AppPreferences.getInstance().getFloat("keyVideoSoundVolume", 1.0f));
		checkUpdate();
	}

	@Override
	public void hide() {
		super.hide();
		
		// The GameData listener is unregistered so decay and level-up callbacks stop reaching this
		// screen while it is hidden.
		GameData.getInstance().setListener(null);
		
		if (Build.VERSION.SDK_INT >= 14) {
			// Below API level 14, or while the player is playing, the start task is posted.
			// Otherwise the player gets release2(true).
			if (MainGame.host.getVideoPlayer().isPlaying()) {
				stopMusicAndRun();
			} else {
				MainGame.host.getVideoPlayer().release2(true);
			}
		} else {
			stopMusicAndRun();
		}
		
		if (mBackgroundMusic != null) {
			mBackgroundMusic.stop();
		}
		
		if (mGestureListener != null) {
			mGestureListener.release();
		}
	}

	@Override
	public void onClose() {
		// Asks for confirmation before clearing data. A right-button click on this popup leads to
		// goToTitle.
		showCommonPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().getString(R.string.option_data_clear_content), POPUP_NAME_DATA_CLEAR);
		mCommonPopupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.option_data_clear_title);
	}

	@Override
	public void pause() {
		super.pause();
		
		stopMusicAndRun();
		mGestureListener.release();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		
		GLCommon gl = Gdx.gl;
		// Clears to transparent black. Then the movie frame is drawn first, so the stage UI and
		// the particle effect drawn after it appear on top.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		if (mMovieRenderer != null) {
			mMovieRenderer.drawFrame(Gdx.gl10);
		}
		
		mStage.act(delta);
		mStage.draw();
		
		batch.begin();
		if (mLevelUpParticleEffect != null) {
			mLevelUpParticleEffect.draw(batch, delta);
		}
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		
		// The viewport keeps the aspect ratio. The root group, the main actor and the loading
		// overlay (if it exists) are sized to the full screen, and then movie setup is attempted
		// again.
		mStage.setViewport(width, height, true);
		
		mRootGroup.setWidth(width);
		mRootGroup.setHeight(height);

		mActor.setWidth(width);
		mActor.setHeight(height);
		
		if(mLoadingActor != null) {
			mLoadingActor.setWidth(width);
			mLoadingActor.setHeight(height);
		}
		
		checkUpdate();
	}

	@Override
	public void resume() {
		super.resume();
		// The main-screen refresh is posted to the render thread rather than run inside resume.
		Gdx.app.postRunnable(new ShowMainScreenTask(this));
	}

	@Override
	public void show() {
		super.show();
		
		// The stage comes first in the multiplexer, so UI actors get touches before the gesture
		// detector, and an event the stage handles is not passed on.
		Gdx.input.setInputProcessor(new InputMultiplexer(mStage, new GestureDetector(mGestureListener)));
		loadPlayFile(DressLogic.getMainFile());
		GameData.getInstance().setListener(this);
		BillingManager.getInstance().listener = this;
		
		if (mBackgroundMusic == null) {
			try {
				// One of two background tracks is picked from AppUtils.randomIntInRange(1, 2). If
				// loading fails, the exception is logged and mBackgroundMusic stays null, so the
				// playback block below is skipped.
				mBackgroundMusic = Gdx.audio.newMusic(Gdx.files.getFileHandle(String.format("data/sounds/bg%d.mp3", AppUtils.randomIntInRange(1, 2)), FileType.Internal));
			} catch (GdxRuntimeException e) {
				e.printStackTrace();
			}
		}
		if (mBackgroundMusic != null) {
			mBackgroundMusic.setLooping(true);
			mBackgroundMusic.setVolume(effectVolume);
			mBackgroundMusic.play();
		}
		
		// Runs after the listeners are registered, so the update check, warnings and any pending
		// play result are handled each time the screen is shown.
		updatePopups(true);
		
		mActor.show();
	}

}
