/*
 * Widget that lays out a string once in fontLarge, wrapped to 475 wide, and draws it in black from
 * a BitmapFontCache. The text cannot change after construction. The preferred size is a fixed 480
 * wide, with a height taken from the wrapped bounds measured at construction.
 */
package com.garmenia.wansa3_tw.ui.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.GlobalAssets;

public class TextScrollContentWidget extends Widget {

	private BitmapFontCache fontCache = null;
	private TextBounds mBounds = new TextBounds();
	private String text = null;
	private GlobalAssets resources = null;

	public TextScrollContentWidget(String text) {
		resources = GlobalAssets.getInstance();

		this.text = text;
		this.fontCache = new BitmapFontCache(resources.fontLarge, resources.fontLarge.usesIntegerPositions());
		
		mBounds.set(fontCache.getFont().getWrappedBounds(this.text, 475));
		
		// getX and getY are still 0 here, so the text sits 10 in from the cache origin; draw moves
		// that origin to the widget position each frame.
		fontCache.setWrappedText(this.text, getX() + 10, getY() + 10, 475, HAlignment.LEFT);
		Log2.debug("TextScrollContentWidget", String.format("mBounds width = %f height = %f", mBounds.width, mBounds.height));
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		validate();

		fontCache.setColor(Color.BLACK);
		fontCache.setPosition(getX(), getY());

		// Only alpha comes from the actor color; the tint is always black.
		fontCache.draw(batch, getColor().a * parentAlpha);
	}

	@Override
	public float getMinHeight(){
		return 0;
	}

	@Override
	public float getMinWidth(){
		return 0;
	}

	@Override
	public float getPrefHeight(){
		// Height is the wrapped text height measured at construction, less twice fontSmall's
		// descent, plus 25.
		return mBounds.height - this.resources.fontSmall.getDescent() * 2 + 25;
	}

	@Override
	public float getPrefWidth(){
		return 480;
	}
}
