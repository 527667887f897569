/*
 * Receives the network result of a present-use request and moves it onto the render thread.
 * onLoaded packs the response code with the stored screen, updater and item into a
 * GiftUseResultTask and posts it through Gdx.app.postRunnable.
 */
package com.garmenia.wansa3_tw.ui.present;

import com.badlogic.gdx.Gdx;
import com.garmenia.android.net.TableListener;
import com.garmenia.android.net.XmlListLoader;
import com.garmenia.wansa3_tw.logic.present.PresentItem;
import com.garmenia.wansa3_tw.logic.present.PresentUseUpdater;

/**
 * Handles the response for PresentUseUpdater on the UI thread.
 *
 */
class GiftUseResponseHandler implements TableListener {

	final PresentScreen screen;

	private final PresentUseUpdater updater;
	private final PresentItem presentItem;

	GiftUseResponseHandler(PresentScreen _ui_screen, PresentUseUpdater _ui_updater,
			PresentItem _ui_presentItem) {
		this.screen = _ui_screen;
		this.updater = _ui_updater;
		this.presentItem = _ui_presentItem;
	}

	@Override
	public void onLoaded(int responseCode, XmlListLoader loader) {
		// The task reads the outcome from the updater's message field, not from the loader passed
		// in here.
		Gdx.app.postRunnable(new GiftUseResultTask(this, responseCode, updater, presentItem));
	}
}
