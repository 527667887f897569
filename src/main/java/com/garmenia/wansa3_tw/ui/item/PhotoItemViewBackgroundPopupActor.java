/*
 * Wraps a yes/no image popup about the background guide. The constructor builds the popup once,
 * sets its panel and two button rectangles, and shows it. Yes and no both hide the popup and then
 * tell the listener to show or hide the guide. The actor's visibility follows the popup through
 * show, hide and isVisible.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.CustomImagePopup;

public class PhotoItemViewBackgroundPopupActor extends Actor {

	private GuidePopupVisibilityListener listener = null;
	private TextureAtlas atlas = null;
	CustomImagePopup popup = null;
	
	public PhotoItemViewBackgroundPopupActor(
			GuidePopupVisibilityListener guidePopupVisibilityListener,
			TextureAtlas itemAtlas) {
		listener = guidePopupVisibilityListener;
		atlas = itemAtlas;

		initPopup();
		// The two button rectangles split the bottom 64 px of the 442 by 252 panel, one spanning x
		// 224 to 442 and the other x 0 to 218.
		popup.setButtonRect(
				480,
				800,
				new Rectangle(0, 0, 442, 252),
				new Rectangle(224, 188, 218, 64),
				new Rectangle(0, 188, 218, 64)
		);
		
		popup.setVisible(true);
		addListener(new PhotoItemViewBackgroundPopupListener(this));
	}
	
	private void initPopup() {
		if (popup != null) return;
		
		try {
			popup = new CustomImagePopup(
					this,
					this.getClass().getMethod("clickPopupOkButton"),
					this.getClass().getMethod("clickPopupCancelButton")
			);
			
			popup.setImage(
					TextureLoader.findFlippedRegion(atlas, "popup_background"),
					TextureLoader.findFlippedRegion(atlas, "popup_button2_yes"),
					TextureLoader.findFlippedRegion(atlas, "popup_button2_no")
			);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
	}

	public void clickPopupCancelButton() {
		popup.setVisible(false);
		listener.setGuideVisible(false);
	}

	public void clickPopupOkButton() {
		popup.setVisible(false);
		listener.setGuideVisible(true);
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		Color color = getColor();
		float x = getX();
		float y = getY();
		spriteBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		if (popup != null) {
			popup.draw(spriteBatch, parentAlpha, x, y);
		}
	}

	public void hide() {
		popup.setVisible(false);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return this;
	}

	@Override
	public boolean isVisible() {
		// Reports the popup's state as the actor's own, so the actor reads as hidden once either
		// button is pressed.
		return popup.getVisible();
	}

	public void show() {
		popup.setVisible(true);
	}

}
