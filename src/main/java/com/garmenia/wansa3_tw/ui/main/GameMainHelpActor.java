/*
 * Shows a three-page help screen as a scene2d actor. show() resets it to page 1, and the next and
 * previous buttons step through pages 1 to 3. Each step swaps the background region, the "(n/3)"
 * label and the page's text lists, then plays a page sound. Buttons are bound by reflection to the
 * public click methods, and touches arrive through GameMainHelpTouchListener. Page text is loaded
 * from Android string resources the first time a page is shown, then cached in per-page lists that
 * draw() reads by fixed index. show() must run before the first draw, because only updatePage
 * fills the region, label and lists that draw() reads.
 */
package com.garmenia.wansa3_tw.ui.main;

import android.content.Context;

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
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

public class GameMainHelpActor extends Actor {
	
	public static final String TAG = "GameMainHelpActor";
	
	private GlobalAssets assets = null;
	private TextureAtlas atlas = null;
	
	private TextureRegion pageRegion = null;	// 페이지 배경 이미지
	
	PopupButton exitButton = null;		// 종료 버튼
	PopupButton nextButton = null;		// 다음 페이지 버튼
	PopupButton prevButton = null;		// 이전 페이지 버튼
	
	/**
	 * Holds 1 to 3 once the actor is shown; it is 0 only between show() resetting it and
	 * nextPage() raising it to 1.
	 */
	private int page = 0;		// 현재 페이지
	private GameMainCallback callback = null;
	private String pageLabel = null;	// 페이지 표시
	
	/**
	 * Each page's titles and contents are filled together by loadPageText and read by index in
	 * draw(), so their sizes (5, 4 and 3 for pages 1 to 3) must match the indices used there.
	 */
	private ArrayList page1Titles = null;	// 1페이지 타이틀
	private ArrayList page1Contents = null;	// 1페이지 내용
	
	private ArrayList page2Titles = null;	// 2페이지 타이틀
	private ArrayList page2Contents = null;	// 2페이지 내용
	
	private ArrayList page3Titles = null;	// 3페이지 타이틀
	private ArrayList page3Contents = null;	// 3페이지 내용
	
	private Sound pageSound = null;		// 페이지 이동 효과음
	/**
	 * Read once at construction, so a preference change made afterwards is not seen by this actor.
	 */
	private float soundVolume = 1.0f;
	
	public GameMainHelpActor(GameMainCallback callback, TextureAtlas atlas) {
		this.atlas = atlas;
		this.callback = callback;
		assets = GlobalAssets.getInstance();
		
		initialize();
	}

	private void initialize() {
		try {
			// getMethod finds only public methods, so the click handlers must stay public and keep
			// these names. If one is missing, the exception is caught below and this and every
			// later button stay null. Each rectangle is relative to the actor, since draw() passes
			// the actor position to every button.
			exitButton = new PopupButton(this, 
					TextureLoader.findFlippedRegion(atlas, "help_exit_button_off"),
					TextureLoader.findFlippedRegion(atlas, "help_exit_button_on"),
					new Rectangle(422, 10, 48, 48),
					getClass().getMethod("clickClose"));
			
			nextButton = new PopupButton(this,
					TextureLoader.findFlippedRegion(atlas, "help_right_button_off"),
					TextureLoader.findFlippedRegion(atlas, "help_right_button_on"),
					new Rectangle(404, 725, 63, 63),
					getClass().getMethod("clickNext"));
			
			prevButton = new PopupButton(this,
					TextureLoader.findFlippedRegion(atlas, "help_left_button_off"),
					TextureLoader.findFlippedRegion(atlas, "help_left_button_on"),
					new Rectangle(14, 725, 63, 63),
					getClass().getMethod("clickPrev"));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		// 옵션 프리퍼런스로부터 효과음 볼륨 값 가져온다.
		soundVolume = AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1.0f);
		
		if(pageSound == null) {
			pageSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/help_page.mp3", FileType.Internal));
		}
		
		addListener(new GameMainHelpTouchListener(this));
	}
	
	/**
	 * Builds names such as main_help_page2_title3 from the page number and index and looks each
	 * one up by name. A name with no resource gives id 0, which getString rejects with an
	 * exception. Page numbers outside 1 to 3 load nothing.
	 */
	private void loadPageText(int pageNo) {
		Context context = BaseApplication.getAppContext();
		int resId= 0;
		
		switch(pageNo) {
		case 1:
			// Loads only when the titles list is absent or empty, so a revisited page reuses its
			// cached strings. The contents list is created and cleared alongside the titles and is
			// not checked on its own.
			if(page1Titles == null || page1Titles.size() <= 0) {
				if(page1Titles == null) {
					page1Titles = new ArrayList();
					page1Contents = new ArrayList();
				}
				
				page1Titles.clear();
				page1Contents.clear();
				for(int i=0; i<5; i++) {
					resId = context.getResources().getIdentifier(String.format("main_help_page1_title%d", i+1), "string", context.getPackageName());
					page1Titles.add(context.getString(resId));
					
					resId = context.getResources().getIdentifier(String.format("main_help_page1_content%d", i+1), "string", context.getPackageName());
					page1Contents.add(context.getString(resId));
				}
			}
			break;
			
		case 2:
			if(page2Titles == null || page2Titles.size() <= 0) {
				if(page2Titles == null) {
					page2Titles = new ArrayList();
					page2Contents = new ArrayList();
				}
				
				page2Titles.clear();
				page2Contents.clear();
				for(int i=0; i<4; i++) {
					resId = context.getResources().getIdentifier(String.format("main_help_page2_title%d", i+1), "string", context.getPackageName());
					page2Titles.add(context.getString(resId));
					
					resId = context.getResources().getIdentifier(String.format("main_help_page2_content%d", i+1), "string", context.getPackageName());
					page2Contents.add(context.getString(resId));
				}
			}
			break;
			
		case 3:
			if(page3Titles == null || page3Titles.size() <= 0) {
				if(page3Titles == null) {
					page3Titles = new ArrayList();
					page3Contents = new ArrayList();
				}
				
				page3Titles.clear();
				page3Contents.clear();
				for(int i=0; i<3; i++) {
					resId = context.getResources().getIdentifier(String.format("main_help_page3_title%d", i+1), "string", context.getPackageName());
					page3Titles.add(context.getString(resId));
					
					resId = context.getResources().getIdentifier(String.format("main_help_page3_content%d", i+1), "string", context.getPackageName());
					page3Contents.add(context.getString(resId));
				}
			}
			break;
		}
	}
	
	/**
	 * Past the last page it undoes the step and returns false, so the caller skips the sound. For
	 * example, page 3 goes to 4, is set back to 3, and updatePage is not called.
	 */
	private boolean nextPage() {
		page++;
		if(page > 3) {
			page = 3;
			return false;
		}
		updatePage();
		
		return true;
	}
	
	/**
	 * Mirror of nextPage with a floor of 1: from page 1 it drops to 0, is reset to 1, and returns
	 * false.
	 */
	private boolean prevPage() {
		page--;
		if(page < 1) {
			page = 1;
			return false;
		}
		updatePage();
		
		return true;
	}
	
	/**
	 * Keeps the label, background region and text lists in step with page. For page 2 the label is
	 * "(2/3)" and the region is looked up as help_2page.
	 */
	private void updatePage() {
		pageLabel = String.format("(%d/3)", page);
		pageRegion = TextureLoader.findFlippedRegion(atlas, String.format("help_%dpage", page));
		loadPageText(page);
	}
	
	private void playPageSound() {
		pageSound.play(this.soundVolume);
	}
	
	public void clickClose() {
		callback.onClose3();
	}
	
	public void clickNext() {
		if(nextPage()) {
			playPageSound();
		}
	}
	
	public void clickPrev() {
		if(prevPage()) {
			playPageSound();
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Every element is drawn at a fixed offset from the actor position, so moving the actor
		// moves the whole page. The batch tint multiplies the actor alpha by parentAlpha.
		Color color = getColor();
		float x = getX();
		float y = getY();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		batch.draw(pageRegion, x, y);	// 도움말 페이지 배경 이미지
		
		exitButton.draw(batch, parentAlpha, x, y);	// 도움말 닫기 버튼
		
		nextButton.draw(batch, parentAlpha, x, y);	// 다음 페이지 버튼
		prevButton.draw(batch, parentAlpha, x, y);	// 이전 페이지 버튼
		
		// 페이지 표시
		assets.fontSmall.setColor(Color.BLACK);
		// The font is shared through GlobalAssets and keeps its last color, so the color is set
		// before each group: black for the label and contents, white for titles.
		assets.fontSmall.draw(batch, pageLabel, 220+x, 767+y);
		
		// Only the current page's lists are read; updatePage has filled them before page reaches
		// that value.
		if(page == 1) {
			// 1페이지 타이틀
			assets.fontSmall.setColor(Color.WHITE);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Titles.get(0), 121+x,  77+y, 105, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Titles.get(1), 121+x, 167+y, 105, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Titles.get(2), 121+x, 257+y, 105, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Titles.get(3), 121+x, 347+y, 105, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Titles.get(4),   95+x, 650+y, 113, HAlignment.CENTER);
			
			// 1페이지 내용
			assets.fontSmall.setColor(Color.BLACK);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Contents.get(0), 116+x, 103+y, 292, HAlignment.LEFT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Contents.get(1), 116+x, 193+y, 292, HAlignment.LEFT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Contents.get(2), 116+x, 283+y, 292, HAlignment.LEFT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Contents.get(3), 116+x, 373+y, 292, HAlignment.LEFT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page1Contents.get(4),  87+x, 677+y, 357, HAlignment.LEFT);
		} else if(page == 2) {
			// 2페이지 타이틀
			assets.fontSmall.setColor(Color.WHITE);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Titles.get(0), 179+x,  77+y, 168, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Titles.get(1), 242+x, 182+y, 104, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Titles.get(2), 242+x, 272+y, 104, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Titles.get(3),  33+x, 556+y, 228, HAlignment.CENTER);
			
			// 2페이지 내용
			assets.fontSmall.setColor(Color.BLACK);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Contents.get(0), 115+x, 104+y, 234, HAlignment.RIGHT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Contents.get(1), 115+x, 209+y, 234, HAlignment.RIGHT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Contents.get(2), 115+x, 299+y, 234, HAlignment.RIGHT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page2Contents.get(3),  33+x, 584+y, 584, HAlignment.LEFT);
		} else if(page == 3) {
			// 3페이지 타이틀
			assets.fontSmall.setColor(Color.WHITE);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page3Titles.get(0),  29+x,  77+y, 129, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page3Titles.get(1), 226+x,  77+y, 211, HAlignment.CENTER);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page3Titles.get(2),  28+x, 603+y, 227, HAlignment.CENTER);
			
			// 3페이지 내용
			assets.fontSmall.setColor(Color.BLACK);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page3Contents.get(0),  18+x,  106+y, 178, HAlignment.LEFT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page3Contents.get(1), 226+x,  106+y, 228, HAlignment.LEFT);
			assets.fontSmall.drawMultiLine(batch, (CharSequence)page3Contents.get(2),  22+x, 634+y, 414, HAlignment.LEFT);
		}
	}
	
	/**
	 * Returns this actor for every point and ignores touchable, so while it is on the stage it
	 * takes all touches, even outside its bounds.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return this;
	}
	
	/**
	 * Resetting to 0 lets nextPage take its normal path to page 1 and fill it. No sound plays,
	 * because only the click handlers play it.
	 */
	public void show() {
		page = 0;
		nextPage();
	}
}
