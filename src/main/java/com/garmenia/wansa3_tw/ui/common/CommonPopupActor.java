/*
 * Modal popup drawn on a 480x800 screen with a title, wrapped body text, and either one centered
 * button or a left and right pair, as chosen by the PopupButtonCount. The constructor loads
 * regions, fills the default labels from string resources, builds the buttons and only then
 * centers the popup shape. Each button holds a reflected public method of this class, and pressing
 * it reports the slot and mPopupName to the PopupButtonCallback. Every touch hits this actor and
 * is handled through a PopupTouchListener.
 */
package com.garmenia.wansa3_tw.ui.common;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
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

public class CommonPopupActor extends Actor {

	public static final String TAG = "CommonPopupActor";
	
	private GlobalAssets resourceManager = null;
	private PopupButtonCallback listener = null;
	private TextureAtlas atlas = null;
	/**
	 * shapeRegion is replaced whenever the button layout changes; it sets both the drawn frame and
	 * the width the body text wraps to.
	 */
	private TextureRegion backgroundRegion = null, shapeRegion = null;
	/**
	 * Buttons are created lazily and kept, so switching type back and forth reuses the earlier
	 * PopupButton objects.
	 */
	PopupButton oneButton = null, leftButton = null, rightButton = null;
	public boolean mCloseBackKey = true;
	
	PopupButtonCount popupType = PopupButtonCount.ONE_BUTTON;
	/**
	 * These public texts may be reassigned after construction, because draw reads them every
	 * frame; mPopupName is passed to the callback unchanged and is null until something sets it.
	 */
	public String mPopupName, mTitleText, mContentText, mCenterText, mLeftText, mRightText;
	
	public CommonPopupActor(PopupButtonCount popupType, PopupButtonCallback listener, String content){
		this.popupType = popupType;
		this.mContentText = content;
		this.listener = listener;
		this.resourceManager = GlobalAssets.getInstance();
		this.atlas = GlobalAssets.getInstance().commonAtlas;
		init();
	}
	
	private void init(){
		backgroundRegion = TextureLoader.findFlippedRegion(resourceManager.uiAtlas, "popup_background");
		setDefaultValue();
		// createButtons must run before the centering below because it is what assigns
		// shapeRegion.
		createButtons();
		
		// Center the popup shape on a 480x800 screen
		setX((480 - shapeRegion.getRegionWidth())/2);
		// Height goes through Math.abs because a flipped region can report a negative height; the
		// int division truncates, so a 305-high shape gives y = 247.
		setY((800 - Math.abs(shapeRegion.getRegionHeight()))/2);
		
		// Touches reach the buttons through this listener; hit() below makes the popup receive
		// every touch.
		addListener(new PopupTouchListener(this));
	}

	private void createButtons() {
		try {
			if(popupType == PopupButtonCount.ONE_BUTTON) {
				shapeRegion = TextureLoader.findFlippedRegion(atlas, "popup_shape_nomal_one");
				if(oneButton == null){
					// getMethod finds only public methods, so clickCenter, clickLeft and
					// clickRight must stay public under these names, or NoSuchMethodException
					// leaves the button unset and shows an error.
					oneButton = new PopupButton(CommonPopupActor.this, null,
						TextureLoader.findFlippedRegion(atlas, "popup_button_nomal_on"),
						new Rectangle(133f, 189f, 138f, 41f), 
						CommonPopupActor.this.getClass().getMethod("clickCenter"));
				}
			} else {
				shapeRegion = TextureLoader.findFlippedRegion(atlas, "popup_shape_nomal_two");
				if(leftButton == null){										
					// Only leftButton is checked because left and right are always built together:
					// each is 138x41 at y 189, spanning x 39 to 177 and 226 to 364 in popup
					// coordinates.
					leftButton = new PopupButton(CommonPopupActor.this, null,
							TextureLoader.findFlippedRegion(atlas, "popup_button_nomal_on"),
							new Rectangle(39f, 189f, 138f, 41f), 
							CommonPopupActor.this.getClass().getMethod("clickLeft"));
					rightButton = new PopupButton(CommonPopupActor.this, null,
							TextureLoader.findFlippedRegion(atlas, "popup_button_nomal_on"),
							new Rectangle(226f, 189f, 138f, 41f), 
							CommonPopupActor.this.getClass().getMethod("clickRight"));
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
	}
	
	/**
	 * Each click method is invoked reflectively by its PopupButton; with a null listener a press
	 * does nothing.
	 */
	public void clickCenter(){
		if (listener != null) {
			listener.onButtonClick(PopupButtonSlot.CENTER_BUTTON, mPopupName);
		}
	}
	
	public void clickLeft(){
		if (listener != null) {
			listener.onButtonClick(PopupButtonSlot.LEFT_BUTTON, mPopupName);
		}
	}
	
	public void clickRight(){
		if (listener != null) {
			listener.onButtonClick(PopupButtonSlot.RIGHT_BUTTON, mPopupName);
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		float x = getX(), y = getY();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The backdrop covers the whole 480x800 screen at the origin, whatever the actor position;
		// only the shape and its contents follow x and y.
		batch.draw(backgroundRegion, 0, 0, 480.0f, 800.0f);
		batch.draw(shapeRegion, x, y);
		
		// fontLarge is shared through GlobalAssets, so its color is set before each use rather
		// than assumed.
		resourceManager.fontLarge.setColor(Color.WHITE);
		resourceManager.fontLarge.draw(batch, mTitleText, x + 22, y + 11);
		
		if(popupType == PopupButtonCount.ONE_BUTTON) {
			oneButton.draw(batch, parentAlpha, x, y);
			
			resourceManager.fontLarge.setColor(Color.BLUE);
			// The label starts at the button's left edge, 11 units into the button vertically, and
			// is centered across the button image width.
			resourceManager.fontLarge.drawMultiLine(batch, mCenterText, x + oneButton.getBounds().x, 
					y + oneButton.getBounds().y + 11, oneButton.getImageWidth(), HAlignment.CENTER);
		} else {
			leftButton.draw(batch, parentAlpha, x, y);
			rightButton.draw(batch, parentAlpha, x, y);

			resourceManager.fontLarge.setColor(Color.RED);
			resourceManager.fontLarge.drawMultiLine(batch, mLeftText, x + leftButton.getBounds().x, 
					y + leftButton.getBounds().y + 11, leftButton.getImageWidth(), HAlignment.CENTER);
			resourceManager.fontLarge.setColor(Color.BLUE);
			resourceManager.fontLarge.drawMultiLine(batch, mRightText, x + rightButton.getBounds().x, 
					y + rightButton.getBounds().y + 11, rightButton.getImageWidth(), HAlignment.CENTER);		
		}
		
		// Body text wraps to the shape width minus 10 and starts 5 in, leaving 5 on each side;
		// subtracting half the wrapped height centers the block on y + 116, so a 40-high block
		// starts at y + 96.
		resourceManager.fontSmall.setColor(Color.BLACK);
		int width = shapeRegion.getRegionWidth();
		TextBounds bounds = resourceManager.fontSmall.getWrappedBounds(mContentText, width - 10);
		resourceManager.fontSmall.drawWrapped(batch, mContentText, 5 + x, y + 116 - bounds.height/2, width - 10, HAlignment.CENTER);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning this for any point makes the popup take all touches, including those outside
		// its shape, so actors below never receive them.
		return this;
	}
	
	/**
	 * Runs from init before the buttons exist; calling it later resets the four labels and
	 * mCloseBackKey but leaves mContentText and mPopupName alone.
	 */
	public void setDefaultValue() {
		Context ctx = BaseApplication.getAppContext();
		
		mCenterText = ctx.getString(R.string.common_popup_ok);
		mLeftText = ctx.getString(R.string.common_popup_no);
		mRightText = ctx.getString(R.string.common_popup_yes);
		mTitleText = ctx.getString(R.string.common_popup_title);
		mCloseBackKey = true;
	}

	/**
	 * Returns early for the same type; otherwise createButtons swaps shapeRegion and builds the
	 * other button set only if it was never built. The position is not recomputed, so the origin
	 * from the constructor's shape is kept.
	 */
	public void setPopupType(PopupButtonCount type) {
		if(popupType == type)
			return;
		popupType = type;
		createButtons();
	}
}
