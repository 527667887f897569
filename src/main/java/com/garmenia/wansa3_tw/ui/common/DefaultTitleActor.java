/*
 * Title bar actor that draws a title image with a back button and forwards a press of that button
 * to the DismissCallback's onConfirm. The button calls clickBack reflectively, so that method must
 * stay public. Only points inside the button hit the actor.
 */
package com.garmenia.wansa3_tw.ui.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class DefaultTitleActor extends Actor {

	PopupButton backButton = null;
	
	private AtlasRegion backgroundRegion = null;
	private AtlasRegion buttonRegion = null;

	private DismissCallback callback = null;
	
	public DefaultTitleActor(AtlasRegion titleRegion, AtlasRegion btnRegion, DismissCallback listener, Rectangle btn){
		this.backgroundRegion = titleRegion;
		this.buttonRegion = btnRegion;
		this.callback = listener;
		
		initButton(btn);
	}
	
	private void initButton(Rectangle btn) {
		try {
			backButton = new PopupButton(this, null, buttonRegion, btn, 
					this.getClass().getMethod("clickBack"));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		addListener(new TitleTouchListener(this));
	}

	public void clickBack(){
		// callback must be non-null when the button is pressed.
		callback.onConfirm();
	}

	public void dispose(){
		backButton.dispose3();
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		float x = getX(), y = getY();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The title image is drawn at the screen origin at its packed size, ignoring the actor
		// position; only the button is offset by x and y.
		batch.draw(backgroundRegion, 0, 0, backgroundRegion.packedWidth, backgroundRegion.packedHeight);
		backButton.draw(batch, parentAlpha, x, y);		
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null outside the button lets touches elsewhere reach actors underneath.
		return backButton.containsPoint(x, y) ? this : null;
	}
}
