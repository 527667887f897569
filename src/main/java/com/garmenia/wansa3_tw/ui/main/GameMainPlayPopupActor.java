/*
 * A full-screen popup actor that lists up to five actions for one play type. It reports each
 * button click to a GameMainPlayPopupListener as a GameMainPlayPopupAction together with the
 * current play type. setPlayType loads the title, five title and content text pairs and an icon
 * from resources named after the type, and show() builds buttons 3 to 5 as active or level-locked
 * from the saved level. draw uses text from setPlayType and buttons from show(). Buttons are bound
 * by reflection to the public click methods, and touches reach them through a
 * GameMainPlayPopupTouchListener added in initLayout.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.content.Context;
import android.content.res.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class GameMainPlayPopupActor extends Actor {

	public static final String TAG = "GameMainPlayPopupActor";

	/**
	 * Play type codes. setPlayType picks an icon for each one and puts the number into resource
	 * names, so type 3 reads game_main_play_3_title and related keys.
	 */
	public static final int GAME_PLAY_ALBA = 1;
	public static final int GAME_PLAY_STUDY = 2;
	public static final int GAME_PLAY_EAT = 3;
	public static final int GAME_PLAY_WASH = 4;
	public static final int GAME_PLAY_SLEEP = 5;

	/**
	 * Shared GlobalAssets singleton; draw takes both fonts from it.
	 */
	private GlobalAssets uiAssets = null;

	private TextureAtlas atlas = null;

	/**
	 * Receives every click, together with the current playType.
	 */
	private GameMainPlayPopupListener listener = null;

	private TextureRegion backgroundRegion = null;

	/**
	 * The panel image; its size decides where initLayout centers the popup.
	 */
	private TextureRegion shapeRegion = null;
	/**
	 * Stays null for a type with no icon, and draw then skips it.
	 */
	private TextureRegion iconRegion = null;

	/**
	 * button1, button2 and closeButton are built once in initLayout. button3 to button5 stay null
	 * until show() runs.
	 */
	PopupButton button1 = null;
	PopupButton button2 = null;
	PopupButton button3 = null;
	PopupButton button4 = null;
	PopupButton button5 = null;

	PopupButton closeButton = null;

	/**
	 * All title and content strings stay null until setPlayType loads a type other than the
	 * current one.
	 */
	private String title1 = null;
	private String content1 = null;
	private String title2 = null;
	private String content2 = null;
	private String title3 = null;
	private String content3 = null;
	private String title4 = null;
	private String content4 = null;
	private String title5 = null;
	private String content5 = null;
	private String title = null;

	/**
	 * closeLabel and actionLabel come from resources. label3 to label5 are set by show() to
	 * actionLabel or to a "need level" text.
	 */
	private String closeLabel = null;
	private String actionLabel = null;
	private String label3 = null;
	private String label4 = null;
	private String label5 = null;
	
	/**
	 * The start value 0 matches no GAME_PLAY_ constant. Every callback passes this value along
	 * with the action.
	 */
	private int playType = 0;

	/**
	 * The atlas must contain the popup_ regions named below; layout is built at once.
	 */
	public GameMainPlayPopupActor(GameMainPlayPopupListener listener, TextureAtlas atlas) {
		this.listener = listener;
		this.atlas = atlas;
		uiAssets = GlobalAssets.getInstance();

		this.initLayout();
	}

	private void initLayout() {
		// Only the background comes from the shared UI atlas; every other region comes from the
		// atlas passed in.
		backgroundRegion = TextureLoader.findFlippedRegion(GlobalAssets.getInstance().uiAtlas,
				"popup_background");

		shapeRegion = TextureLoader.findFlippedRegion(atlas, "popup_shape_sidemenu");
		// Centers the panel in a 480 by 800 area using integer math: a 400-pixel-wide panel gives
		// x = (480 - 400) / 2 = 40.
		setX((480 - shapeRegion.getRegionWidth()) / 2);
		// Math.abs keeps the height positive even if the flipped region reports a negative one.
		setY((800 - Math.abs(shapeRegion.getRegionHeight())) / 2);

		closeLabel = BaseApplication.getAppContext().getString(R.string.close);
		actionLabel = BaseApplication.getAppContext().getString(R.string.action);

		// getMethod finds only public methods, so renaming or hiding clickAction1, clickAction2 or
		// clickClose makes it throw. The catch then shows an error, and any button after the
		// failing one stays null.
		try {
			// Bounds are in popup-local coordinates and draw adds the popup's x and y. Action rows
			// start at y 53 and 150, and show() continues them at 246, 342 and 438, about 96
			// apart.
			this.button1 = new PopupButton(
					this,
					null,
					TextureLoader
							.findFlippedRegion(atlas, "popup_button_etc_on"),
					new Rectangle(291f, 53f, 88f, 73f), getClass().getMethod(
							"clickAction1"));

			this.button2 = new PopupButton(
					this,
					null,
					TextureLoader
							.findFlippedRegion(atlas, "popup_button_etc_on"),
					new Rectangle(291f, 150f, 88f, 73f), getClass().getMethod(
							"clickAction2"));

			this.closeButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas,
							"popup_button_long_on"), new Rectangle(64f, 525f,
							262f, 41f), getClass().getMethod("clickClose"));

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		this.addListener(new GameMainPlayPopupTouchListener(this));
	}
	
	/**
	 * Builds a resource name from both numbers, so type 2, index 3 gives game_main_play_2_title_3,
	 * and reads that string. If the name is missing, getIdentifier returns 0 and getString throws
	 * Resources.NotFoundException.
	 */
	public static String getPlayTypeIndexTitleString(int playType, int index)
	{
		Resources res = BaseApplication.getAppContext().getResources();
		int id = res.getIdentifier(String.format("game_main_play_%d_title_%d", playType, index),
				"string",
				BaseApplication.getAppContext().getPackageName());
		String ret = BaseApplication.getAppContext().getString(id);
		return ret;
	}
	
	/**
	 * Same lookup without an index, so type 4 reads game_main_play_4_title.
	 */
	public static String getPlayTypeTitleString(int playType)
	{
		Resources res = BaseApplication.getAppContext().getResources();
		int id = res.getIdentifier(String.format("game_main_play_%d_title", playType),
				"string",
				BaseApplication.getAppContext().getPackageName());
		String ret = BaseApplication.getAppContext().getString(id);
		return ret;
	}

	/**
	 * The click methods must stay public and take no arguments, because PopupButton instances are
	 * bound to them by name through getMethod.
	 */
	public void clickAction1() {
		this.listener.onPlayAction(GameMainPlayPopupAction.ACTION_1, playType);
	}

	public void clickAction2() {
		this.listener.onPlayAction(GameMainPlayPopupAction.ACTION_2, playType);
	}

	public void clickAction3() {
		this.listener.onPlayAction(GameMainPlayPopupAction.ACTION_3, playType);
	}

	public void clickAction4() {
		this.listener.onPlayAction(GameMainPlayPopupAction.ACTION_4, playType);
	}

	public void clickAction5() {
		this.listener.onPlayAction(GameMainPlayPopupAction.ACTION_5, playType);
	}

	public void clickClose() {
		this.listener.onPlayAction(GameMainPlayPopupAction.CLOSE, playType);
	}

	/**
	 * clickNeedLevel and clickNeedLevel5 both report NEED_LEVEL; the locked button5 is wired to
	 * the second, and buttons 3 and 4 to the first.
	 */
	public void clickNeedLevel() {
		this.listener.onPlayAction(GameMainPlayPopupAction.NEED_LEVEL, playType);
	}
	
	public void clickNeedLevel5() {
		this.listener.onPlayAction(GameMainPlayPopupAction.NEED_LEVEL, playType);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Every region is tinted with the actor color, with alpha multiplied by parentAlpha so
		// fading the parent fades the popup.
		Color color = this.getColor();
		float x = this.getX();
		float y = this.getY();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// The background covers the whole 480 by 800 area at the origin, wherever the panel itself
		// is placed.
		batch.draw(backgroundRegion, 0f, 0f, 480f, 800f);
		batch.draw(shapeRegion, x, y);
		
		if (iconRegion != null)
		{
			batch.draw(iconRegion, x, y);
		}
		// The fonts are shared objects whose color carries over between draws, so each group of
		// text sets its color first.
		uiAssets.fontLarge.setColor(Color.WHITE);
		uiAssets.fontLarge.draw(batch, title, x + 22, y + 11);

		// The close button is drawn before its label so the label appears on top of it.
		closeButton.draw(batch, parentAlpha, x, y);

		uiAssets.fontLarge.setColor(Color.BLACK);

		uiAssets.fontLarge.drawMultiLine(batch, closeLabel, x + 64f, y + 535f,
				262f, HAlignment.CENTER);

		uiAssets.fontSmall.setColor(Color.BLACK);

		// Each title and content pair sits beside one button row, with about 31 to 33 pixels
		// between the title and its content.
		uiAssets.fontSmall.draw(batch, title1, x + 111f, y + 65f);
		uiAssets.fontSmall.draw(batch, content1, x + 111f, y + 96f);
		uiAssets.fontSmall.draw(batch, title2, x + 111f, y + 160f);
		uiAssets.fontSmall.draw(batch, content2, x + 111f, y + 193f);
		uiAssets.fontSmall.draw(batch, title3, x + 111f, y + 258f);
		uiAssets.fontSmall.draw(batch, content3, x + 111f, y + 289f);
		uiAssets.fontSmall.draw(batch, title4, x + 111f, y + 354f);
		uiAssets.fontSmall.draw(batch, content4, x + 111f, y + 385f);
		uiAssets.fontSmall.draw(batch, title5, x + 111f, y + 450f);
		uiAssets.fontSmall.draw(batch, content5, x + 111f, y + 481f);

		// button3 to button5 are created only in show(), so draw must not run before show().
		button1.draw(batch, parentAlpha, x, y);
		button2.draw(batch, parentAlpha, x, y);
		button3.draw(batch, parentAlpha, x, y);
		button4.draw(batch, parentAlpha, x, y);
		button5.draw(batch, parentAlpha, x, y);

		uiAssets.fontLarge.setColor(Color.WHITE);
		// Each label is centered across its button's image width and placed 27 pixels below the
		// top of its bounds.
		uiAssets.fontLarge.drawMultiLine(batch, actionLabel, x + button1.getBounds().x, y + button1.getBounds().y + 27f,
				button1.getImageWidth(), HAlignment.CENTER);
		uiAssets.fontLarge.drawMultiLine(batch, actionLabel, x + button2.getBounds().x, y + button2.getBounds().y + 27f,
				button2.getImageWidth(), HAlignment.CENTER);
		uiAssets.fontLarge.drawMultiLine(batch, label3, x + button3.getBounds().x, y + button3.getBounds().y + 27f,
				button3.getImageWidth(), HAlignment.CENTER);
		uiAssets.fontLarge.drawMultiLine(batch, label4, x + button4.getBounds().x, y + button4.getBounds().y + 27f,
				button4.getImageWidth(), HAlignment.CENTER);
		uiAssets.fontLarge.drawMultiLine(batch, label5, x + button5.getBounds().x, y + button5.getBounds().y + 27f,
				button5.getImageWidth(), HAlignment.CENTER);		
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return this; // the popup takes every touch
	}

	/**
	 * Only a change of type reloads anything. A call with the current type, including 0 before any
	 * other type, leaves everything as it is. A missing resource makes getString throw, so fields
	 * after the failing key keep their old text.
	 */
	public void setPlayType(int type) {
		if (playType != type)
		{
			playType = type;
			Context appContext = BaseApplication.getAppContext();
			Resources res = appContext.getResources();
			int id = res.getIdentifier(String.format("game_main_play_%d_title", type),
					"string",
					appContext.getPackageName());
			title = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_title_1", type),
					"string",
					appContext.getPackageName());
			title1 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_content_1", type),
					"string",
					appContext.getPackageName());
			content1 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_title_2", type),
					"string",
					appContext.getPackageName());
			title2 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_content_2", type),
					"string",
					appContext.getPackageName());
			content2 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_title_3", type),
					"string",
					appContext.getPackageName());
			title3 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_content_3", type),
					"string",
					appContext.getPackageName());
			content3 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_title_4", type),
					"string",
					appContext.getPackageName());
			title4 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_content_4", type),
					"string",
					appContext.getPackageName());
			content4 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_title_5", type),
					"string",
					appContext.getPackageName());
			title5 = appContext.getString(id);
			id = res.getIdentifier(String.format("game_main_play_%d_content_5", type),
					"string",
					appContext.getPackageName());
			content5 = appContext.getString(id);
			
			
			// Any type outside the five constants clears the icon.
			switch (type) {
			case GameMainPlayPopupActor.GAME_PLAY_ALBA:
				iconRegion = TextureLoader.findFlippedRegion(atlas, "popup_joyicon");
				break;
				
			case GameMainPlayPopupActor.GAME_PLAY_STUDY:
				iconRegion = TextureLoader.findFlippedRegion(atlas, "popup_studyicon");
				break;
				
			case GameMainPlayPopupActor.GAME_PLAY_EAT:
				iconRegion = TextureLoader.findFlippedRegion(atlas, "popup_foodicon");
				break;
				
			case GameMainPlayPopupActor.GAME_PLAY_WASH:
				iconRegion = TextureLoader.findFlippedRegion(atlas, "popup_washicon");
				break;
				
			case GameMainPlayPopupActor.GAME_PLAY_SLEEP:
				iconRegion = TextureLoader.findFlippedRegion(atlas, "popup_sleepicon");
				break;

			default:
				iconRegion = null;
				break;
			}
		}
	}

	/**
	 * Reads the saved level on each call and compares it with three thresholds, 5, 15 and 30. At
	 * level 10, button3 becomes an active action, while button4 and button5 are locked and
	 * labelled with 15 and 30.
	 */
	public void show() {
		try {

			GameData gameData = GameData.getInstance();

			int level = gameData.loadLevel();

			if (level >= 5) {
				// Rebuilt as an active action button when none exists or when its callback does
				// not equal "clickAction3"; otherwise the existing button is kept.
				if (button3 == null
						|| (button3 != null && !button3.getCallback().equals(
								"clickAction3"))) {
					this.button3 = new PopupButton(
							this,
							null,
							TextureLoader.findFlippedRegion(atlas,
									"popup_button_etc_on"), new Rectangle(291f,
									246f, 88f, 73f), getClass().getMethod(
									"clickAction3"));
					label3 = actionLabel;
				}
			} else {
				// The locked variant is built only when there is no button yet, so an existing
				// button is kept whatever kind it is.
				if (button3 == null) {
					this.button3 = new PopupButton(this, TextureLoader
							.findFlippedRegion(atlas,
									"popup_button_inactivate"), null,
							new Rectangle(291f, 246f, 88f, 73f), getClass()
									.getMethod("clickNeedLevel"));

					// Puts the required level into the format string from the
					// game_main_play_need_level_button resource.
					label3 = String.format(BaseApplication.getAppContext()
							.getString(R.string.game_main_play_need_level_button),
							5);
				}
			}

			// Same pattern for the fourth row, unlocked at level 15.
			if (level >= 15) {
				if (button4 == null
						|| (button4 != null && !button4.getCallback().equals(
								"clickAction4"))) {
					this.button4 = new PopupButton(
							this,
							null,
							TextureLoader.findFlippedRegion(atlas,
									"popup_button_etc_on"), new Rectangle(291f,
									342f, 88f, 73f), getClass().getMethod(
									"clickAction4"));
					label4 = actionLabel;
				}
			} else {

				if (button4 == null) {
					this.button4 = new PopupButton(this, TextureLoader
							.findFlippedRegion(atlas,
									"popup_button_inactivate"), null,
							new Rectangle(291f, 342f, 88f, 73f), getClass()
									.getMethod("clickNeedLevel"));

					label4 = String.format(BaseApplication.getAppContext()
							.getString(R.string.game_main_play_need_level_button),
							15);
				}
			}

			// Same pattern for the fifth row, unlocked at level 30.
			if (level >= 30) {
				if (button5 == null
						|| (button5 != null && !button5.getCallback().equals(
								"clickAction5"))) {
					this.button5 = new PopupButton(
							this,
							null,
							TextureLoader.findFlippedRegion(atlas,
									"popup_button_etc_on"), new Rectangle(291f,
									438f, 88f, 73f), getClass().getMethod(
									"clickAction5"));
					label5 = actionLabel;
				}
			} else {

				if (button5 == null) {
					// This locked button calls clickNeedLevel5 rather than clickNeedLevel; both
					// send NEED_LEVEL.
					this.button5 = new PopupButton(this, TextureLoader
							.findFlippedRegion(atlas,
									"popup_button_inactivate"), null,
							new Rectangle(291f, 438f, 88f, 73f), getClass()
									.getMethod("clickNeedLevel5"));

					label5 = String.format(BaseApplication.getAppContext()
							.getString(R.string.game_main_play_need_level_button),
							30);
				}
			}

		} catch (NoSuchMethodException e) {
			// A reflection failure ends the call here, so thresholds after the failing one are not
			// processed on this call.
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
	}
}
