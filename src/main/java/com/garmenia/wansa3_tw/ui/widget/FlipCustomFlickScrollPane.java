/*
 * A ScrollPane that jumps to its maximum Y scroll position on the first layout after construction,
 * or after setTopScroll is called.
 */
package com.garmenia.wansa3_tw.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FlipCustomFlickScrollPane extends ScrollPane {

	/**
	 * 下次 layout 時捲動到最大的 Y 捲動位置
	 */
	boolean pendingTopScroll = true;
	public FlipCustomFlickScrollPane(Actor widget) {
		super(widget);
	}
	
	public FlipCustomFlickScrollPane(Table widget) {
		super(widget);
	}
	
	@Override
	public void layout ()
	{
		super.layout();
		
		if (pendingTopScroll)
		{
			setScrollY(getMaxY());
			// The visual position is set as well, so the jump shows at once instead of animating
			// from the old position.
			visualScrollY(getMaxY());
			pendingTopScroll = false;
		}		
	}
	
	public void setTopScroll()
	{
		pendingTopScroll = true;
	}

}
