/*
 * Spinner actor that draws a 45x45 loading image centered on a 480x800 screen and spins it. show
 * attaches a forever rotation of one turn per second and makes the actor visible. hide finishes
 * and clears that rotation. draw paints only while spinning with an action attached.
 */
package com.garmenia.wansa3_tw.ui.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.garmenia.wansa3_tw.texture.TextureLoader;

public class LoadingActor extends Actor {

	public static final String TAG = "LoadingActor";
	
	private AtlasRegion spinnerRegion = null;
	private float offsetX = 0, offsetY = 0, positionY = 0;
	private boolean spinning = false;
	private RepeatAction rotateAction = null;
	
	public LoadingActor() {
		spinnerRegion = TextureLoader.loadSizedRegion("data/textures/etc/loading_1_small.png", 45, 45);
		offsetX = (480 - spinnerRegion.packedWidth) / 2;
		// Centering offsets with int math: a packed size of 45 gives 217 on x and 377 on y.
		offsetY = (800 - spinnerRegion.packedHeight) / 2;
	}
	
	public void dispose(){
		hide();
		
		if (spinnerRegion != null) {
			// The region's whole texture is disposed; nulling the region stops draw from using it.
			spinnerRegion.getTexture().dispose();
			spinnerRegion = null;
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		float x = getX(), y = getY();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		if (spinnerRegion != null && spinning && getActions().size > 0) {
			// The rotation origin is half the packed size so the image turns about its center;
			// positionY shifts it vertically.
			batch.draw(spinnerRegion, x + offsetX, y + offsetY + positionY, spinnerRegion.packedWidth / 2, 
					spinnerRegion.packedHeight / 2, spinnerRegion.packedWidth, spinnerRegion.packedHeight, 
					getScaleX(), getScaleY(), getRotation());
		}
	}

	public void hide(){
		if(rotateAction != null)
			rotateAction.finish();
		getActions().clear();
		spinning = false;
		setVisible(false);
	}
	
	public void show(float position) {
		// Actions are cleared first, so the size check below always passes and each show starts a
		// fresh rotation.
		clearActions();
		
		positionY = position;
		spinning = true;
		
		setVisible(true);
		
		if (getActions().size == 0) {
			rotateAction = Actions.forever(Actions.rotateBy(360, 1));
			addAction(rotateAction);
		}
	}
}
