/*
 * Shows a one-button image guide, built from its own texture atlas read from internal files. The
 * popup has only an OK button, bound by reflection to clickPopupOkButton. That handler hides the
 * popup and asks the listener to close the guide. show, hide and isVisible all act on the popup,
 * so the actor's visibility follows it.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.CustomImagePopup;

public class PhotoItemViewGuidePopupActor extends Actor {

	private GuidePopupCloseListener listener = null;
	private TextureAtlas atlas = null;
	CustomImagePopup popup = null;
	
	public PhotoItemViewGuidePopupActor(GuidePopupCloseListener guidePopupCloseListener) {
		listener = guidePopupCloseListener;
		
		atlas = new TextureAtlas(
				Gdx.files.internal("data/textures/photo/item_photo_imageview_guide_zh.txt"),
				Gdx.files.internal("data/textures/photo"));
		initPopup();
		// The OK area is the panel's bottom strip, 64 px high, from y 554 to the panel's 618 px
		// edge. The null matches the missing cancel handler and image.
		popup.setButtonRect(
				480,
				800,
				new Rectangle(0, 0, 442, 618),
				new Rectangle(0, 554, 442, 64),
				null
		);
		
		popup.setVisible(true);
		addListener(new PhotoItemViewGuidePopupListener(this));
	}
	
	private void initPopup() {
		if (popup != null) return;
		
		try {
			popup = new CustomImagePopup(
					this,
					this.getClass().getMethod("clickPopupOkButton"),
					null
			);
			
			popup.setImage(
					TextureLoader.findFlippedRegion(atlas, "photo_popup"),
					TextureLoader.findFlippedRegion(atlas, "photo_popupbutton"),
					null
			);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
	}

	public void clickPopupOkButton() {
		popup.setVisible(false);
		listener.closeGuide();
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
		// Claims every point, so all touches reach this actor while it is hit-tested.
		return this;
	}

	@Override
	public boolean isVisible() {
		return popup.getVisible();
	}

	public void show() {
		popup.setVisible(true);
	}

}
