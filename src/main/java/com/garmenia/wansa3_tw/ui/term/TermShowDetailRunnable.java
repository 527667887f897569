/*
 * Builds the detail popup with the activity as its context and the screen as its result callback,
 * stores it on the screen, and shows it centred over the activity's decor view.
 */
package com.garmenia.wansa3_tw.ui.term;

import com.garmenia.wansa3_tw.main.MainGame;

class TermShowDetailRunnable implements Runnable
{
	final TermScreen screen;

	TermShowDetailRunnable(TermScreen screen) {
		this.screen = screen;
	}

	@Override public void run() {
		screen.detailPopup = new TermDetailPopup(MainGame.host.getActivity(), screen);
		screen.detailPopup.showAt(MainGame.host.getActivity().getWindow().getDecorView());
	}
}
