package com.garmenia.wansa3_tw.ui.present;

import com.garmenia.wansa3_tw.logic.present.PresentItem;

/**
 * Implemented by the screen. Each item actor passes its own PresentItem.
 */
public interface PresentGetItemCallback {

	/**
	 * Callback when a get item button is clicked.
	 */
	public void onGetItem(PresentItem presentData);
}
