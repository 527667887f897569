/*
 * Receives the present-list network result and moves it onto the render thread by posting a
 * PresentListResultTask. The task carries the screen, the response code and the selector, and
 * reads the parsed presents from the selector.
 */
package com.garmenia.wansa3_tw.ui.present;

import com.badlogic.gdx.Gdx;
import com.garmenia.android.net.TableListener;
import com.garmenia.android.net.XmlListLoader;
import com.garmenia.wansa3_tw.logic.present.PresentSelector;

/**
 * Handles the response for PresentSelector on the UI thread.
 * 
 */
class PresentListResponseHandler implements TableListener {

	final PresentScreen screen;
	private final PresentSelector selector;
	
	PresentListResponseHandler(PresentScreen _ui_screen, PresentSelector _ui_selector) {
		this.screen = _ui_screen;
		this.selector = _ui_selector;
	}

	@Override
	public void onLoaded(int responseCode, XmlListLoader dpl) {
		Gdx.app.postRunnable(new PresentListResultTask(this, responseCode, selector));
	}
}
