/*
 * An Image showing one atlas region; its layout override only defers to Image's own layout.
 */
package com.garmenia.wansa3_tw.ui.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FlipCustomImage extends Image {

	public FlipCustomImage(TextureAtlas.AtlasRegion region) {
		super(region);
	}
	
	@Override
	public void layout(){
		super.layout();
	}
	
	

}
