/*
 * Runs a timed phone-number memory minigame as a scene2d actor that both draws itself and drives
 * its own state machine from draw. Each round goes from SHOW_TIME_LIMIT (popup showing the round's
 * limit, input locked) to GAME_PLAY (a random seven-digit number is shown and the ten number
 * buttons are drawn) to GAME_RESULT (good, bad or timeout icon for one second). A correct entry
 * raises level and score and starts a new round with a shorter limit. A wrong entry or a timeout
 * leads to GAME_OVER, which after one second posts a GamePhoneResultTask. All timers are reduced
 * by the frame delta inside drawing code, so the game advances only on frames where this actor is
 * drawn.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

// 電話號碼
public class GamePhoneActor extends Actor {
	// ============================================================
	// 遊戲用紋理影像圖集, 共用紋理影像圖集
	private TextureAtlas phoneAtlas = null;
	/**
	 * Shared atlas supplying the digit images, the score and time bars, and the result and
	 * game-over images.
	 */
	private TextureAtlas commonAtlas = null;
	private GlobalAssets gameResources = null;

	// 遊戲畫面主體
	GameCallback screen = null;

	// 遊戲用的紋理影像
	private TextureRegion backgroundRegion = null;		// 背景影像
	private TextureRegion popupRegion = null;			// 彈出視窗影像
	private TextureRegion pointBarRegion = null;		// 積分/破關累計
	private TextureRegion timeLimitBarRegion = null;	// 剩餘時間
	private TextureRegion dotRegion = null;				// 剩餘時間的小數點
	/**
	 * Filled in order 0 to 9 by loadDigitRegions, so get(d) is the image for digit d.
	 */
	private ArrayList digitRegions = null;				// 各種數字紋理影像
	private TextureRegion timeLimitRegion = null;		// 時間限制的影像

	// 遊戲變數
	private float timeLeft = 10;		// 剩餘時間
	/**
	 * Stays true outside GAME_PLAY; drawTimeLeft counts time down only while this is false.
	 */
	private boolean inputLocked = true;	// 輸入封鎖
	/**
	 * Levels 0, 1 and 2 give 10, 8 and 5 seconds; level 3 and above give 3 seconds.
	 */
	private int level = 0;				// 目前關數
	int score = 0;						// 積分
	private String scoreText = "0";		// 積分文字

	private String targetNumber = "";	// 目標號碼
	/**
	 * Despite the name, holds the target number's digits as Integers. They are appended on
	 * entering GAME_PLAY and cleared on SHOW_TIME_LIMIT, and draw renders one image per entry.
	 */
	private ArrayList enteredDigits = null;	// 目標號碼的各位數字
	/**
	 * Characters typed this round; compared with targetNumber once it reaches seven characters.
	 */
	private String enteredText = "";	// 輸入的文字

	// 電話按鈕
	ArrayList numberButtons = null;

	// 遊戲狀態
	private float showTimer = 3f;		// 時間顯示的計時器
	GamePhoneState state = GamePhoneState.SHOW_TIME_LIMIT;	// 遊戲狀態
	private GamePhoneResult result = GamePhoneResult.GAME_RESULT_NONE;	// 遊戲結果
	private TextureRegion resultRegion = null;			// 結果的紋理影像
	private float resultTimer = 0f;		// 結果的計時器
	private TextureRegion gameOverRegion = null;		// 遊戲結束的影像
	private float gameOverTimer = 0f;	// 遊戲結束的計時器
	/**
	 * Makes finishGame post its result task only once, even though GAME_OVER calls it on every
	 * frame after its timer runs out.
	 */
	private boolean finished = false;

	// 音效
	private Sound inputSound = null;	// 輸入數字的音效
	private Sound gameOverSound = null;	// 遊戲結束
	private float soundVolume = 1f;		// 音量

	// ============================================================
	// 建構函式
	public GamePhoneActor(GameCallback aScreen) {
		phoneAtlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_phone.txt"),
				Gdx.files.internal("data/textures/game"));
		commonAtlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_common"),
				Gdx.files.internal("data/textures/game")); 
		screen = aScreen;
		gameResources = GlobalAssets.getInstance();
		// 載入資產
		loadAssets();
		// 重設狀態
		resetGame();
	}

	// ============================================================
	// 設定積分
	private void setScore(int aScore) {
		score = aScore;
		// Clamps the score at zero, so for example setScore(-2) stores 0 and shows "0".
		if (score < 0) { score = 0; }	// 積分不為負(0為最小)
		scoreText = String.valueOf(score);
	}

	// 繪製遊戲中剩餘時間
	private void drawTimeLeft(SpriteBatch aBatch) {
		// 十位, 個位, 小數部份
		int mSec = 0;
		int sec = 0;
		int fractSec = 0;
		// 繪製的左上角位置
		float destX = getX();
		float destY = getY();

		// 剩餘時間 > 0
		if (timeLeft > 0) {
			// Splits the time into tens, units and tenths digits, for example 7.46 gives 0, 7 and
			// 4, shown as "07.4". Since timeLeft starts at 10 at most, the tens digit is only 0 or
			// 1.
			mSec = (int)(timeLeft / 10);
			sec = (int)(timeLeft % 10);
			fractSec = (int)((timeLeft - (int)timeLeft) * 10);
		} else {
			// Clamps a negative remainder to zero so every value used as an index into
			// digitRegions is between 0 and 9.
			timeLeft = 0;
			mSec = sec = fractSec = 0;
		}

		// 繪製剩餘時間的影像
		aBatch.draw((TextureRegion)digitRegions.get(mSec), destX + 20, destY + 54);	// 十位
		aBatch.draw((TextureRegion)digitRegions.get(sec), destX + 55, destY + 54);		// 個位
		aBatch.draw(dotRegion, destX + 90, destY + 84);		// 小數點
		aBatch.draw((TextureRegion)digitRegions.get(fractSec), destX + 110, destY + 54);	// 小數部份

		// 未封鎖且時間未結束時繼續計時
		if (!inputLocked && timeLeft > 0) {
			// Time is reduced after drawing, and only while input is unlocked, so the clock runs
			// only during GAME_PLAY.
			timeLeft -= Gdx.graphics.getDeltaTime();
		}
	}

	// 繪製目前遊戲狀態
	private void drawCurrentState(SpriteBatch aBatch, float aParentAlpha) {
		float destX = getX();
		float destY = getY();

		// 遊戲狀態
		switch (state) {
		case SHOW_TIME_LIMIT:	// 顯示時間限制
			// 繪製彈出視窗背景
			aBatch.draw(popupRegion, 0, 0, 480, 800);
			// 繪製時間限制的影像
			aBatch.draw(timeLimitRegion, destX + 109, destY + 279);

			// setState sets showTimer to 2, so the popup lasts about two seconds. The field's
			// initial 3 is replaced when the constructor calls resetGame.
			showTimer -= Gdx.graphics.getDeltaTime();
			if (showTimer <= 0) {
				// 轉換到遊戲狀態
				setState(GamePhoneState.GAME_PLAY);
			}
			break;
		case GAME_PLAY:			// 遊戲中
			// The timeout is checked before the buttons are drawn, so the frame on which time
			// reaches zero switches to the result without drawing the keypad.
			if (timeLeft <= 0) {
				// 結果為逾時
				result = GamePhoneResult.GAME_RESULT_TIMEOUT;
				setState(GamePhoneState.GAME_RESULT);
				break;
			}
			if (state == GamePhoneState.GAME_PLAY) {
				for (int i = 0; i < numberButtons.size(); i++) {
					((PopupButton)numberButtons.get(i)).draw(aBatch, aParentAlpha, destX, destY);
				}
			}
			break;
		case GAME_RESULT:		// 遊戲結果
			// 繪製結果圖示
			drawResultIcon(aBatch);
			// Once the one-second result display ends, GOOD starts the next round, while BAD and
			// TIMEOUT end the game.
			if (resultTimer > 0) {
				resultTimer -= Gdx.graphics.getDeltaTime();
			} else {
				if (result == GamePhoneResult.GAME_RESULT_GOOD) {
					setState(GamePhoneState.SHOW_TIME_LIMIT);
				} else {
					setState(GamePhoneState.GAME_OVER);
				}
			}
			break;
		case GAME_OVER:	// 遊戲結束
			// 繪製遊戲結束的影像
			aBatch.draw(gameOverRegion, destX + 50, destY + 368);
			if (gameOverTimer > 0) {
				gameOverTimer -= Gdx.graphics.getDeltaTime();
			} else {
				finishGame();
			}
			break;
		}
	}

	// 設定目前狀態
	private void setState(GamePhoneState aState) {
		// 切換時顯示不同之設定
		switch (aState) {
		case SHOW_TIME_LIMIT:	// 顯示時間
			// 清除目標號碼與輸入
			targetNumber = "";
			// Clearing is required because GAME_PLAY appends seven digits; without it the
			// displayed digit row would keep growing each round.
			enteredDigits.clear();
			enteredText = "";
			// 完成旗標, 封鎖, 計時器的時間
			finished = false;
			inputLocked = true;
			showTimer = 2;
			// 依關數設定剩餘時間
			if (level == 0) {
				// The image name uses the whole seconds, for example level 2 gives 5 seconds and
				// the name "time_05_limit".
				timeLeft = 10;
			} else if (level == 1) {
				timeLeft = 8;
			} else if (level == 2) {
				timeLeft = 5;
			} else {
				timeLeft = 3;
			}
			// 時間限制影像
			timeLimitRegion = TextureLoader.findFlippedRegion(phoneAtlas, String.format("time_%02d_limit", (int)timeLeft));

			break;
		case GAME_PLAY:			// 遊戲中
			// 產生目標號碼
			targetNumber = String.valueOf(AppUtils.randomLargeIntInRange(1000000, 9999999));
			// Produces the number's characters as strings; indices 0 to 6 are parsed as the seven
			// digits.
			String[] targets = targetNumber.split("");
			// 填入目標號碼
			enteredDigits.add(Integer.valueOf(targets[0]));
			enteredDigits.add(Integer.valueOf(targets[1]));
			enteredDigits.add(Integer.valueOf(targets[2]));
			enteredDigits.add(Integer.valueOf(targets[3]));
			enteredDigits.add(Integer.valueOf(targets[4]));
			enteredDigits.add(Integer.valueOf(targets[5]));
			enteredDigits.add(Integer.valueOf(targets[6]));
			// 解除封鎖
			inputLocked = false;
			break;
		case GAME_RESULT:		// 遊戲結果
			// 封鎖計時中
			inputLocked = true;
			resultTimer = 1;	// 結果呈現1秒
			// The icon is chosen from result, so callers must set result before switching to
			// GAME_RESULT. Both the timeout path and inputDigit do this.
			switch (result) {
			case GAME_RESULT_GOOD:		// 對了
				resultRegion = TextureLoader.findFlippedRegion(commonAtlas, "game_good");
				break;
			case GAME_RESULT_BAD:		// 錯誤
				resultRegion = TextureLoader.findFlippedRegion(commonAtlas, "game_bad");
				break;
			case GAME_RESULT_TIMEOUT:	// 逾時
				resultRegion = TextureLoader.findFlippedRegion(commonAtlas, "game_timeout");
				break;
			}
			break;
		case GAME_OVER:			// 遊戲結束
			gameOverTimer = 1;
			// The game-over image is looked up once and reused, while the sound plays on every
			// entry into GAME_OVER.
			if (gameOverRegion == null) {
				gameOverRegion = TextureLoader.findFlippedRegion(commonAtlas, "game_over");
			}
			gameOverSound.play(soundVolume);
			break;
		}

		// 設定目前狀態
		state = aState;
	}

	// 輸入數字
	private void inputDigit(String aDigit) {
		// 追加輸入字元
		enteredText = enteredText + aDigit;
		// 輸入完成了嗎?
		if (enteredText.length() == 7) {
			// 和目標號碼相同嗎?
			if (targetNumber.equals(enteredText)) {
				// A full match raises level and score before the result is shown. For example,
				// target "4821937" typed as 4, 8, 2, 1, 9, 3, 7 gives GOOD.
				result = GamePhoneResult.GAME_RESULT_GOOD;
				// 升級
				advanceLevel();
			} else {
				// A mismatch is only detected once all seven digits have been typed; earlier wrong
				// digits are not rejected.
				result = GamePhoneResult.GAME_RESULT_BAD;
			}
			// 進入遊戲結果狀態
			setState(GamePhoneState.GAME_RESULT);
		}
		// Feedback sound and a 20 ms vibration follow every digit, including the one that
		// completes the entry.
		inputSound.play(soundVolume);
		Gdx.input.vibrate(20);
	}

	// 繪製結果圖示
	private void drawResultIcon(SpriteBatch aBatch) {
		// 繪製之X,Y
		float destX = getX();
		float destY = getY();

		switch (result) {
		case GAME_RESULT_GOOD:			// 通過
			aBatch.draw(resultRegion, destX + 140, destY + 367);
			break;
		case GAME_RESULT_BAD:			// 錯誤
			aBatch.draw(resultRegion, destX + 167, destY + 369);
			break;
		case GAME_RESULT_TIMEOUT:		// 逾時
			aBatch.draw(resultRegion, destX + 110, destY + 368);
			break;
		}
	}

	// ============================================================
	// 載入資產
	private void loadAssets() {
		backgroundRegion = TextureLoader.findFlippedRegion(phoneAtlas, "game_phone_back");
		pointBarRegion = TextureLoader.findFlippedRegion(commonAtlas, "g_pointbar");
		popupRegion = TextureLoader.findFlippedRegion(gameResources.uiAtlas, "popup_background");
		// 數字區
		enteredDigits = new ArrayList();
		// 按鈕區
		numberButtons = new ArrayList();
		// Each button pairs a pressed-state image, a hit rectangle and the Method for its
		// clickNumberN handler. getMethod finds only public methods, which is why the handlers are
		// public. If one lookup fails, the buttons after it are not added.
		try {
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num00_on"),
					new Rectangle(182, 662, 110, 110),
					getClass().getMethod("clickNumber0")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num01_on"),
					new Rectangle(70, 340, 114, 111),
					getClass().getMethod("clickNumber1")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num02_on"),
					new Rectangle(189, 331, 111, 111),
					getClass().getMethod("clickNumber2")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num03_on"),
					new Rectangle(301, 320, 113, 113),
					getClass().getMethod("clickNumber3")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num04_on"),
					new Rectangle(72, 453, 105, 105),
					getClass().getMethod("clickNumber4")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num05_on"),
					new Rectangle(189, 444, 109, 109),
					getClass().getMethod("clickNumber5")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num06_on"),
					new Rectangle(301, 436, 112, 112),
					getClass().getMethod("clickNumber6")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num07_on"),
					new Rectangle(64, 559, 109, 109),
					getClass().getMethod("clickNumber7")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num08_on"),
					new Rectangle(190, 554, 107, 107),
					getClass().getMethod("clickNumber8")));
			numberButtons.add(new PopupButton(this,
					null, TextureLoader.findFlippedRegion(phoneAtlas, "game_num09_on"),
					new Rectangle(301, 549, 109, 109),
					getClass().getMethod("clickNumber9")));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}

		// 數字的紋理影像
		loadDigitRegions();

		// 載入音效
		inputSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/game_phonenumber.mp3", FileType.Internal));
		gameOverSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/game_over.mp3", FileType.Internal));
		// Effect volume comes from the preferences key and defaults to 1 when the key is not set.
		soundVolume = AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1f);

		// 設定觸碰偵測器
		this.addListener(new GamePhoneTouchListener(this));
	}

	// 載入數字的紋理影像
	private void loadDigitRegions() {
		digitRegions = new ArrayList();
		// Image names are built from the loop index, keeping each list position equal to the digit
		// it shows.
		for (int i = 0; i < 10; i++) {
			digitRegions.add(TextureLoader.findFlippedRegion(commonAtlas, String.format("g_%d_num", i)));
		}
		timeLimitBarRegion = TextureLoader.findFlippedRegion(commonAtlas, "g_timelimitbar");
		dotRegion = TextureLoader.findFlippedRegion(commonAtlas, "g_num_dot");
	}

	// ============================================================
	// 重設遊戲
	private void resetGame() {
		// 重設剩餘時間
		timeLeft = 10;
		// 顯示遊戲開始
		setState(GamePhoneState.SHOW_TIME_LIMIT);
	}

	// 結束遊戲
	private void finishGame() {
		// 未完成時執行動作
		if (!finished) {
			// The flag is set before posting, so later frames in GAME_OVER skip the post.
			finished = true;
			// 回報結果執行緒
			Gdx.app.postRunnable(new GamePhoneResultTask(this));
		}
	}

	// 升級
	private void advanceLevel() {
		// Level grows by one for each correct round, and score by one through setScore.
		level++;
		setScore(score + 1);
	}

	// ============================================================
	// 按鈕下的呼叫用
	public void clickNumber0() { inputDigit("0"); }
	/**
	 * Each handler feeds its digit into inputDigit.
	 */
	public void clickNumber1() { inputDigit("1"); }
	public void clickNumber2() { inputDigit("2"); }
	public void clickNumber3() { inputDigit("3"); }
	public void clickNumber4() { inputDigit("4"); }
	public void clickNumber5() { inputDigit("5"); }
	public void clickNumber6() { inputDigit("6"); }
	public void clickNumber7() { inputDigit("7"); }
	public void clickNumber8() { inputDigit("8"); }
	public void clickNumber9() { inputDigit("9"); }

	// ============================================================
	// Actor overrides
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returns this for every point, so this actor claims every hit test regardless of its
		// bounds.
		return this;
	}

	@Override
	public void draw(SpriteBatch aBatch, float aParentAlpha) {
		// Drawing order is background, score bar, target digits, time bar and clock, then the
		// state overlay on top. The state machine also advances from here on each frame.
		Color color = getColor();
		float x = getX();
		float y = getY();
		// 紋理影像的ARGB參數
		aBatch.setColor(color.r, color.g, color.b, color.a * aParentAlpha);
		// 繪製背景
		aBatch.draw(backgroundRegion, x, y);
		// 積分區之影像
		aBatch.draw(pointBarRegion, x + 258, y + 11);
		// 積分文字的顏色
		gameResources.fontSmall.setColor(Color.WHITE);
		// 繪製積分文字
		gameResources.fontSmall.drawMultiLine(aBatch, scoreText, 358, 21, 100, HAlignment.RIGHT);
		// 目標號碼的數字
		for (int i = 0; i < enteredDigits.size(); i++) {
			// Each stored Integer is used as an index into digitRegions, with digits placed 31
			// pixels apart starting 131 pixels from the actor's x.
			aBatch.draw(
					((TextureRegion)digitRegions.get((Integer)enteredDigits.get(i))),
					x + 131 + i * 31, y + 216);
		}
		// 記分區的影像
		aBatch.draw(pointBarRegion, x + 258, y + 11);
		// 積分文字的顏色
		gameResources.fontSmall.setColor(Color.WHITE);
		// 繪製積分文字
		gameResources.fontSmall.drawMultiLine(aBatch, scoreText, 358, 21, 100, HAlignment.RIGHT);
		// 剩餘時間區的影像
		aBatch.draw(timeLimitBarRegion, x + 10, y + 11);
		// 剩餘時間
		drawTimeLeft(aBatch);
		// 繪製目前狀態
		drawCurrentState(aBatch, aParentAlpha);
	}

	// 釋放資源
	public void dispose() {
		// Releases the two atlases and two sounds created by this actor. The popup region comes
		// from the shared GlobalAssets atlas and is not released here.
		phoneAtlas.dispose();
		commonAtlas.dispose();
		inputSound.dispose();
		gameOverSound.dispose();
	}
}
