/*
 * Scene2d widget that draws an optional background texture region, sized to the widget and aligned
 * by bit flags, for use as scroll content. setBackground stores the region and resizes the widget
 * to the region's size. layout computes the draw size and offsets, and draw calls validate first
 * so layout runs before anything is drawn.
 */
package com.garmenia.wansa3_tw.ui.common;

import android.text.TextUtils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Scaling;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.texture.TextureLoader;

public class DefaultScrollContentWidget extends Widget {

	protected TextureRegion backgroundRegion = null;
	
	protected float offsetX = 0.0f;
	protected float offsetY = 0.0f;
	
	protected float scaledWidth = 0.0f;
	protected float scaledHeight = 0.0f;
	
	// alignment bit flags: 8 left, 16 right, 2 and 4 vertical
	protected int alignment = 2;
	
	// Creates the widget without a background
	public DefaultScrollContentWidget() {
		
	}
	
	public DefaultScrollContentWidget(String filepath) {
		Log2.debug("DefaultAlarmActor", "DefaultScrollContentWidget() create");
		// A null or empty path leaves backgroundRegion null, so the preferred size stays 0 and
		// nothing is drawn.
		if (! TextUtils.isEmpty(filepath)) {
			TextureRegion region = TextureLoader.loadRegionFromPath(filepath);
			setBackground(region);
		}
	}
	
	public DefaultScrollContentWidget(TextureRegion texture) {
		Log2.debug("DefaultAlarmActor", "DefaultScrollContentWidget() create");
		setBackground(texture);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	@Override
	public float getPrefWidth() {
		if (backgroundRegion != null) {
			return backgroundRegion.getRegionWidth();
		} else {
			return 0.0f;
		}
	}

	@Override
	public float getPrefHeight() {
		if (backgroundRegion != null) {
			// A flipped region reports a negative height, so its absolute value is used here and
			// in layout.
			float height = backgroundRegion.getRegionHeight();
			if (height < 0)
				height = -height;
			return height;
		} else {
			return 0.0f;
		}
	}

	@Override
	public float getMinWidth() {
		// A minimum size of zero lets a containing layout shrink the widget freely.
		return 0.f;
	}

	@Override
	public float getMinHeight() {
		return 0.f;
	}

	@Override
	public void layout() {
		if (backgroundRegion != null) {
			float width = backgroundRegion.getRegionWidth();
			float height = backgroundRegion.getRegionHeight();
			
			if (height < 0)
				height = -height;

			float widgetWidth = getWidth();
			float widgetHeight = getHeight();
			
			// Scaling.stretch returns the target size itself, so scaledWidth and scaledHeight
			// equal the widget size: a 100x50 region in a 300x200 widget draws at 300x200, and
			// every offset below comes out 0.
			Vector2 size = Scaling.stretch.apply(width, height, widgetWidth, widgetHeight);
			scaledWidth = size.x;
			scaledHeight = size.y;
			
			if ((alignment & 8) != 0) {
				offsetX = 0;
			} else if ((alignment & 0x10) != 0) {
				// The casts truncate the offsets to whole units.
				offsetX = (int)(widgetWidth - scaledWidth);
			} else {
				offsetX = (int)(widgetWidth / 2 - scaledWidth / 2);
			}

			if ((alignment & 2) != 0) {
				// Flag 2 is tested before flag 4, so with both set the region takes the offset
				// widgetHeight - scaledHeight.
				offsetY = (int)(widgetHeight - scaledHeight);
			} else if ((alignment & 4) != 0) {
				offsetY = 0;
			} else {
				offsetY = (int)(widgetHeight / 2 - scaledHeight / 2);
			}
		} else {
			scaledWidth = 0.0f;
			scaledHeight = 0.0f;
		}
	}
	
	public void setBackground(TextureRegion region) {
		backgroundRegion = region;
		// A new region immediately changes the widget's own width and height, not only its
		// preferred size.
		setWidth(getPrefWidth());
		setHeight(getPrefHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		validate();

		Color color = getColor();
		float x = getX(), y = getY();
		
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (backgroundRegion != null) {
			// The plain draw is used only when there is no scale and no rotation; otherwise the
			// origin is shifted by the offsets so scaling and rotation pivot around the actor's
			// origin rather than the region's corner.
			if (getScaleX() == 1 && getScaleY() == 1 && getRotation() == 0) {
				batch.draw(backgroundRegion, x + offsetX, y + offsetY, scaledWidth, scaledHeight);
			} else {
				batch.draw(backgroundRegion, x + offsetX, y + offsetY, getOriginX() - offsetX, getOriginY() - offsetY, 
						scaledWidth, scaledHeight, getScaleX(), getScaleY(), getRotation());
			}
		}
	}

}
