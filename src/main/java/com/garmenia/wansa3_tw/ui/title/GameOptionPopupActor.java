/*
 * Shows the options popup that edits music volume, effect volume and the push-alarm switch, and
 * persists them only when the save button is pressed. The constructor reads saved values from
 * AppPreferences into fields, then loadLayout builds the regions and ten reflection-bound buttons.
 * GameOptionTouchListener routes touches to those buttons, which call the public click methods;
 * those methods change only the fields, and draw renders the fields each frame as slider widths
 * and on/off text. clickSaveAndClose writes the fields back, registers or unregisters push, sets
 * the video player volume and reports to the TitleCallback.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.android.push.PushHelper;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class GameOptionPopupActor extends Actor {

	public static final String TAG = "GameOptionPopupActor";

	private TextureAtlas atlas = null;
	private TextureRegion background = null; // 배경
	private TextureRegion shape = null; // 외곽
	private TextureRegion optionBox2 = null; // 옵션창1
	private TextureRegion optionBox3 = null; // 옵션창2
	private TextureRegion sliderTrack = null; // 슬라이더 트랙
	private TextureRegion sliderFill = null; // 슬라이더 차는 부분

	PopupButton saveButton = null; // 저장후 나가기 버튼
	PopupButton clearButton = null; // 데이터 지우기 버튼
	PopupButton effectPlusButton = null; // 플러스 버튼
	PopupButton effectMinusButton = null; // 마이너스 버튼
	PopupButton musicPlusButton = null; // 플러스 버튼
	PopupButton musicMinusButton = null; // 마이너스 버튼
	PopupButton languageLeftButton = null; // 왼쪽 버튼
	PopupButton languageRightButton = null; // 오른쪽 버튼
	PopupButton alarmLeftButton = null; // 왼쪽 버튼
	PopupButton alarmRightButton = null; // 오른쪽 버튼
	

	private GlobalAssets resources = null;

	/**
	 * Changed in steps of 0.1 by the plus and minus buttons and clamped to 0..1; the constructor
	 * replaces this default with the saved value.
	 */
	private float effectVolume = 0.8f; // 0 에서 1사이의 값 (슬라이더의 값)
	/**
	 * Stored under the key keyVideoSoundVolume and applied to the host's video player on save.
	 */
	private float musicVolume = 1.0f; // 0 에서 1사이의 값 (슬라이더의 값)
	private boolean alarmOn = true; // true : 푸시 알람을 사용, false : 사용하지 않음.
	
	private TitleCallback listener = null;

	public GameOptionPopupActor(TitleCallback listener) {
		this.listener = listener;
		// 저장된 옵션들 읽기
		effectVolume = AppPreferences.getInstance().getFloat(
				"keyEffectSoundVolume", 0.8f);
		// The defaults match the field initialisers, so a first run shows 0.8, 1.0 and alarm on.
		musicVolume = AppPreferences.getInstance().getFloat(
				"keyVideoSoundVolume", 1.0f);
		alarmOn = AppPreferences.getInstance().getBoolean(
				"keyPushAlarmOn", true);
		resources = GlobalAssets.getInstance();
		loadLayout();
	}

	// 레이아웃 처리 메소드
	private void loadLayout() {

		// Loads the same atlas file as the info popup, but as a separate instance that this
		// class's dispose frees.
		atlas = new TextureAtlas(
				Gdx.files.internal("data/textures/title/title_information.txt"),
				Gdx.files.internal("data/textures/title"));

		background = TextureLoader.findFlippedRegion(
				GlobalAssets.getInstance().uiAtlas, "popup_background");
		shape = TextureLoader.findFlippedRegion(atlas, "popup_shape_big");
		optionBox2 = TextureLoader.findFlippedRegion(atlas,
				"popup_option_2_box");
		optionBox3 = TextureLoader.findFlippedRegion(atlas,
				"popup_option_3_box");
		// One track region is reused behind both sliders and behind the language and alarm text.
		sliderTrack = TextureLoader.findFlippedRegion(atlas,
				"popup_option_box2_1_box");

		sliderFill = TextureLoader.findFlippedRegion(atlas,
				"popup_option_box2_3_box");
		// 팝업을 화면 중앙에 배치
		setX((480 - shape.getRegionWidth()) / 2);
		setY((800 - Math.abs(shape.getRegionHeight())) / 2);

		// 저장 및 닫기 버튼
		// 지우기 버튼
		// 배경음 +, -, 슬라이더
		// 효과음 +, -, 슬라이더
		// 언어 설정 왼쪽 화살, 오른쪽 화살, 텍스트
		try {
			// Each button's click method is looked up by exact public name; renaming one makes
			// getMethod throw NoSuchMethodException, which is printed and reported through
			// MessageUtils.
			saveButton = new PopupButton( 
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_button_big_on"), 
							new Rectangle(
							69, 429, 262, 41), this.getClass().getMethod(
							"clickSaveAndClose"));

			// Unlike the arrow and plus/minus buttons, this one is given a normal-state region as
			// well as the pressed one.
			clearButton = new PopupButton(
					this,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box"),
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box_on"),
					new Rectangle(24, 354, 357, 36),
					this.getClass().getMethod("clickClearOption"));

			// Each row's buttons sit beside its box: music at y 82, effect at 150, language at 218
			// and alarm at 286, each 36 high, with minus or left at x 117 and plus or right at x
			// 321.
			musicPlusButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box2_plus_on"), new Rectangle(
							321, 82, 60, 36), this.getClass().getMethod(
							"clickMusicSoundPlus"));

			musicMinusButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box2_minus_on"), new Rectangle(
							117, 82, 60, 36), this.getClass().getMethod(
							"clickMusicSoundMinus"));

			effectPlusButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box2_plus_on"), new Rectangle(
							321, 150, 60, 36), this.getClass().getMethod(
							"clickEffectSoundPlus"));

			effectMinusButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box2_minus_on"), new Rectangle(
							117, 150, 60, 36),
					this.getClass().getMethod("clickEffectSoundMinus"));

			languageLeftButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box3_left_on"), new Rectangle(
							117, 218, 60, 36),
					this.getClass().getMethod("clickLanguageLeft"));

			languageRightButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box3_rifgt_on"), new Rectangle(
							321, 218, 60, 36),
					this.getClass().getMethod("clickLanguageRight"));

			alarmLeftButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box3_left_on"), new Rectangle(
							117, 286, 60, 36),
					this.getClass().getMethod("clickAlarmLeft"));

			alarmRightButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_option_box3_rifgt_on"), new Rectangle(
							321, 286, 60, 36),
					this.getClass().getMethod("clickAlarmRight"));

		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			MessageUtils.showUnknownError(nsme);
		}

		addListener(new GameOptionTouchListener(this));
	}

	// 알람 설정 전환
	public void clickAlarmLeft() {

		// The left and right arrows both toggle, so the choice has only two states; nothing is
		// saved until clickSaveAndClose.
		alarmOn = !alarmOn;
	}

	public void clickAlarmRight() {

		alarmOn = !alarmOn;
	}

	public void clickClearOption() {
		// Calls onClose without writing any preference, so changes made since opening are not
		// persisted.
		listener.onClose();
	}

	// 이펙트 마이너스 버튼 클릭시 처리 메소드
	public void clickEffectSoundMinus() {
		// Steps by 0.1 and clamps at zero; float steps can land slightly off an exact tenth, so
		// the clamp, not an exact comparison, bounds the value.
		effectVolume -= 0.1f;

		if (effectVolume <= 0) {
			effectVolume = 0f;
		}
	}

	// 이펙트 플러스 버튼 클릭시 처리 메소드
	public void clickEffectSoundPlus() {
		// For example, 0.95 + 0.1 = 1.05 clamps to 1, and the slider then fills its full 190
		// pixels.
		effectVolume += 0.1f;

		if (effectVolume >= 1) {
			effectVolume = 1f;
		}
	}

	// 미정
	public void clickLanguageLeft() {

	}

	// 미정
	public void clickLanguageRight() {

	}

	// 뮤직 마이너스 버튼 클릭시 처리 메소드
	public void clickMusicSoundMinus() {
		musicVolume -= 0.1f;

		if (musicVolume <= 0) {
			musicVolume = 0f;
		}
	}

	// 뮤직 플러스 버튼 클릭시 처리 메소드
	public void clickMusicSoundPlus() {
		// Uses the same stepping and clamping as the effect buttons, applied to the music volume.
		musicVolume += 0.1f;

		if (musicVolume >= 1) {
			musicVolume = 1f;
		}
	}

	// 저장후 나가기 버튼 클릭시 처리 메소드
	public void clickSaveAndClose() {

		// 저장하는 메소드
		AppPreferences.getInstance().putFloat(
				"keyEffectSoundVolume", effectVolume);
		// The music volume is saved under keyVideoSoundVolume, the key the constructor reads it
		// back from.
		AppPreferences.getInstance().putFloat(
				"keyVideoSoundVolume", musicVolume);
		AppPreferences.getInstance().putBoolean(
				"keyPushAlarmOn", Boolean.valueOf(alarmOn));
		
		// Push registration follows the saved switch on every save, even when the switch did not
		// change.
		if(alarmOn) {
			PushHelper.register(BaseApplication.getAppContext());
		}
		else {
			PushHelper.unregister(BaseApplication.getAppContext());
		}

		// Applies the new music volume to the host's video player at once; the effect volume is
		// only stored, to be read when a sound plays, as GameTitleActor does for its start sound.
		MainGame.host.getVideoPlayer().setVolume(musicVolume);
		
		// Reports completion only after all preferences and the push state are updated.
		listener.onOpen();
	}

	// 그리기 메소드
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		Color color = getColor();
		float x = getX();
		float y = getY();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// 배경
		batch.draw(background, 0, 0, 480, 800);

		// 외곽
		batch.draw(shape, x, y);
		// 제목
		resources.fontLarge.setColor(Color.WHITE);
		resources.fontLarge.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.option_title), x + 22, y + 11);
		// 음악 설정
		batch.draw(optionBox2, x + 24, y + 82);
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.option_video_sound), x + 40, y + 92);
		musicPlusButton.draw(batch, parentAlpha, x, y);
		musicMinusButton.draw(batch, parentAlpha, x, y);
		// 슬라이더 트랙
		batch.draw(sliderTrack, x + 151, y + 82);
		// 슬라이더 처리
		sliderFill.setRegionWidth((int) (190 * musicVolume));
		// The shared fill region's width was just set to 190 times the volume, so 0.5 gives 95
		// pixels; because the effect slider resets it below, each slider must set the width right
		// before its own draw.
		batch.draw(sliderFill, x + 151, y + 82);

		// 효과음 설정
		batch.draw(optionBox2, x + 24, y + 150);
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.option_effect_sound), x + 40, y + 160);
		effectPlusButton.draw(batch, parentAlpha, x, y);
		effectMinusButton.draw(batch, parentAlpha, x, y);
		// 슬라이더 트랙
		batch.draw(sliderTrack, x + 151, y + 150);
		// 슬라이더 처리
		sliderFill.setRegionWidth((int) (190 * effectVolume));
		batch.draw(sliderFill, x + 151, y + 150);

		// 언어 설정
		batch.draw(optionBox3, x + 24, y + 218);
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.option_language), x + 49, y + 228);
		languageLeftButton.draw(batch, parentAlpha, x, y);
		languageRightButton.draw(batch, parentAlpha, x, y);
		// 텍스트 처리
		batch.draw(sliderTrack, x + 151, y + 218);
		resources.fontSmall.setColor(Color.BLACK);
		// The language row shows a fixed string resource rather than a value from a field.
		resources.fontSmall.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.option_language_content), x + 220,
				y + 228);

		// 알람 설정
		batch.draw(optionBox3, x + 24, y + 286);
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.option_alarm), x + 49, y + 296);
		alarmLeftButton.draw(batch, parentAlpha, x, y);
		alarmRightButton.draw(batch, parentAlpha, x, y);
		// 텍스트 처리
		batch.draw(sliderTrack, x + 151, y + 286);
		resources.fontSmall.setColor(Color.BLACK);
		
		// The text reflects the unsaved field, so it changes as soon as an arrow is pressed.
		if(alarmOn) {
			resources.fontSmall.draw(batch, BaseApplication.getAppContext()
					.getString(R.string.option_alarm_on), x + 232, y + 296);
		}
		else {
			resources.fontSmall.draw(batch, BaseApplication.getAppContext()
					.getString(R.string.option_alarm_off), x + 227, y + 296);
		}
				

		// 데이터 지우기 버튼
		clearButton.draw(batch, parentAlpha, x, y);
		// 데이터 지우기 문구
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.drawMultiLine(batch,
				BaseApplication.getAppContext().getString(
						R.string.option_data_clear), x + 24, y + 363, 357,
				BitmapFont.HAlignment.CENTER);

		// 저장후 닫기 버튼
		saveButton.draw(batch, parentAlpha, x, y);
		// 저장후 닫기 문구
		resources.fontLarge.setColor(Color.BLACK);
		// The label is centred over the 262-pixel span starting at x + 69, the same span as the
		// save button's rectangle, and begins at y + 439, inside that rectangle's 429 to 470
		// height.
		resources.fontLarge.drawMultiLine(batch,
				BaseApplication.getAppContext().getString(
						R.string.option_save_and_close), x + 69, y + 439, 262,
				BitmapFont.HAlignment.CENTER);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Claiming every hit keeps touches from reaching actors under the popup while it is shown.
		return this;
	}

	/** Frees this popup's own atlas; called from the owning screen's dispose. */
	public void dispose() {
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
	}
}
