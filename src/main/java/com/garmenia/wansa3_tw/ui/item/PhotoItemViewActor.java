/*
 * Overlays the photo viewer's controls: previous, next, exit and set-background buttons. Each
 * button is bound by reflection to a public click method that forwards to one callback of the
 * navigation listener. The attached touch listener drives the buttons, and hit claims every point,
 * so the viewer takes all touches while it is in place. Each draw tints the batch and paints the
 * four buttons at the actor's position.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class PhotoItemViewActor extends Actor {

	private TextureAtlas atlas = null;

	PopupButton prevButton = null;
	PopupButton nextButton = null;
	PopupButton exitButton = null;
	PopupButton backgroundButton = null;
	private PhotoNavigationListener listener = null;

	public PhotoItemViewActor(PhotoNavigationListener photoNavigationListener,
			TextureAtlas itemAtlas) {
		listener = photoNavigationListener;
		atlas = itemAtlas;

		// Handlers are found by name. Renaming clickPrevButton, clickNextButton, clickBackButton
		// or clickSetBackgroundButton, or making one non-public, drops into the catch, which
		// prints and shows the error and leaves the remaining buttons null.
		try {
			prevButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas,
					"photo_button_left"), TextureLoader.findFlippedRegion(atlas,
					"photo_before_on"), new Rectangle(12, 732, 56, 56), this
					.getClass().getMethod("clickPrevButton"));

			nextButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas,
					"photo_button_right"), TextureLoader.findFlippedRegion(atlas,
					"photo_next_on"), new Rectangle(412, 732, 56, 56), this
					.getClass().getMethod("clickNextButton"));

			exitButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas,
					"photo_button_exit"), TextureLoader.findFlippedRegion(atlas,
					"photo_exit_on"), new Rectangle(423, 10, 47, 46), this
					.getClass().getMethod("clickBackButton"));

			backgroundButton = new PopupButton(
					this,
					TextureLoader.findFlippedRegion(atlas, "icon_backgroundsetup_off"),
					TextureLoader.findFlippedRegion(atlas, "icon_backgroundsetup_on"),
					new Rectangle(12, 10, 47, 46),
					this.getClass().getMethod("clickSetBackgroundButton")
			);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		addListener(new PhotoItemViewTouchListener(this));
	}

	public void clickBackButton() {
		listener.onBack();
	}

	public void clickNextButton() {
		listener.onNextPhoto();
	}

	public void clickPrevButton() {
		listener.onPreviousPhoto();
	}

	public void clickSetBackgroundButton() {
		listener.onSetImageRequested();
	}

	public void dispose() {
		
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		Color color = getColor();
		float x = getX();
		float y = getY();
		// The batch tint carries the actor colour and parentAlpha into every button.
		spriteBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		prevButton.draw(spriteBatch, parentAlpha, x, y);
		nextButton.draw(spriteBatch, parentAlpha, x, y);
		exitButton.draw(spriteBatch, parentAlpha, x, y);
		backgroundButton.draw(spriteBatch, parentAlpha, x, y);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returns itself for any point, so touches outside the buttons land here too.
		return this;
	}

}
