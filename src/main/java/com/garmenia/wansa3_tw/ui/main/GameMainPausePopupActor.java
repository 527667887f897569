/*
 * Draws a pause menu centred in a 480x800 area over a full-area backdrop. It shows a title, a
 * close button, and four menu buttons for resume, options, information and save-and-exit. Labels
 * are read from Android string resources once at construction. Each button is bound by reflection
 * to a public click method that passes one GameMainPausePopupAction to the listener, which decides
 * what happens. Touches arrive through GameMainPausePopupTouchListener.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class GameMainPausePopupActor extends Actor {
	
	public static final String TAG = "GameMainPausePopupActor";
	
	private GlobalAssets assets = null;
	private TextureAtlas atlas = null;
	
	private GameMainPausePopupListener listener = null;
	
	private TextureRegion background = null;
	private TextureRegion popupShape = null;
	
	PopupButton closeButton = null;
	PopupButton resumeButton = null;
	PopupButton optionButton = null;
	PopupButton infoButton = null;
	PopupButton saveAndExitButton = null;
	
	private String closeLabel = null;
	private String titleLabel = null;
	private String resumeLabel = null;
	private String optionLabel = null;
	private String infoLabel = null;
	private String saveAndExitLabel = null;
	
	public GameMainPausePopupActor(GameMainPausePopupListener listener, TextureAtlas atlas) {
		this.atlas = atlas;
		assets = GlobalAssets.getInstance();
		this.listener = listener;
		
		initialize();
	}
	
	private void initialize() {
		background = TextureLoader.findFlippedRegion(GlobalAssets.getInstance().uiAtlas, "popup_background");
		popupShape = TextureLoader.findFlippedRegion(atlas, "popup_shape_pause");
		
		// 팝업창이 중앙에 위치하도록 좌표값 설정
		setX((480-popupShape.getRegionWidth())/2);
		// Integer arithmetic centres the popup and drops any half pixel; for example, a shape 275
		// wide gives x = (480-275)/2 = 102.
		setY((800-Math.abs(popupShape.getRegionHeight()))/2);
		
		Context context = BaseApplication.getAppContext();
		titleLabel = context.getString(R.string.main_pause_popup_title);
		resumeLabel = context.getString(R.string.main_pause_popup_resume);
		optionLabel = context.getString(R.string.main_pause_popup_option);
		infoLabel = context.getString(R.string.main_pause_popup_infomation);
		saveAndExitLabel = context.getString(R.string.main_pause_popup_save_and_exit);
		closeLabel = context.getString(R.string.close);
		
		try {
			// The close button has no idle image, so only its pressed image is ever drawn, and
			// draw() adds its label separately. getMethod needs the click methods to stay public;
			// a missing one is caught below, leaving that button and every later one null.
			closeButton = new PopupButton(this, 
					null, 
					TextureLoader.findFlippedRegion(atlas, "popup_button_nomal_on"), 
					new Rectangle(67, 297, 138, 41), 
					getClass().getMethod("clickClose"));
			
			// The four menu buttons share one image pair and sit 55 apart (69, 124, 179, 234),
			// matching the label rows drawn 9 lower in draw().
			resumeButton = new PopupButton(this,
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_off"),
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_on"),
					new Rectangle(34, 69, 207, 36),
					getClass().getMethod("clickResume"));
			
			optionButton = new PopupButton(this,
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_off"),
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_on"),
					new Rectangle(34, 124, 207, 36),
					getClass().getMethod("clickOption"));
			
			infoButton = new PopupButton(this,
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_off"),
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_on"),
					new Rectangle(34, 179, 207, 36),
					getClass().getMethod("clickInformation"));

			saveAndExitButton = new PopupButton(this,
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_off"),
					TextureLoader.findFlippedRegion(atlas, "popup_pause_box_on"),
					new Rectangle(34, 234, 207, 36),
					getClass().getMethod("clickSaveAndExit"));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		addListener(new GameMainPausePopupTouchListener(this));
	}
	
	/**
	 * Each click method only reports its action; the popup neither hides nor removes itself.
	 */
	public void clickClose() {
		listener.onPausePopupAction(GameMainPausePopupAction.CLOSE);
	}
	
	public void clickInformation() {
		listener.onPausePopupAction(GameMainPausePopupAction.INFORMATION);
	}
	
	public void clickOption() {
		listener.onPausePopupAction(GameMainPausePopupAction.OPTION);
	}
	
	public void clickResume() {
		listener.onPausePopupAction(GameMainPausePopupAction.RESUME);
	}
	
	public void clickSaveAndExit() {
		listener.onPausePopupAction(GameMainPausePopupAction.SAVEANDEXIT);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		float x = getX();
		float y = getY();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The backdrop goes at the origin over the full 480x800 area, whatever the popup position,
		// and is drawn before the popup shape so it stays underneath.
		batch.draw(background, 0, 0, 480, 800);
		batch.draw(popupShape, x, y);
		
		assets.fontLarge.setColor(Color.WHITE);
		assets.fontLarge.draw(batch, titleLabel, x+22, y+11);
		
		// Buttons are drawn before their labels so the text stays on top. The close label sits at
		// 307, which is 10 below the button's top at 297, and uses the same width of 138.
		closeButton.draw(batch, parentAlpha, x, y);
		assets.fontLarge.setColor(Color.BLACK);
		assets.fontLarge.drawMultiLine(batch, closeLabel, x+67, y+307, 138, HAlignment.CENTER);
		
		resumeButton.draw(batch, parentAlpha, x, y);
		optionButton.draw(batch, parentAlpha, x, y);
		infoButton.draw(batch, parentAlpha, x, y);
		saveAndExitButton.draw(batch, parentAlpha, x, y);
		
		assets.fontSmall.setColor(Color.WHITE);
		assets.fontSmall.drawMultiLine(batch, resumeLabel, x+34, y+ 78, 207, HAlignment.CENTER);
		assets.fontSmall.drawMultiLine(batch, optionLabel, x+34, y+133, 207, HAlignment.CENTER);
		assets.fontSmall.drawMultiLine(batch, infoLabel, x+34, y+188, 207, HAlignment.CENTER);
		assets.fontSmall.drawMultiLine(batch, saveAndExitLabel, x+34, y+243, 207, HAlignment.CENTER);
	}
	
	/**
	 * Claims every point regardless of bounds, so the popup takes all touches while it is on the
	 * stage.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return this;
	}
}
