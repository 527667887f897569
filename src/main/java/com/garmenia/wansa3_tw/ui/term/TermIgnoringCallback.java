/*
 * Receives the result of the user-info update started by TermScreen.fetchTermData and does nothing
 * with it.
 */
package com.garmenia.wansa3_tw.ui.term;

import com.garmenia.android.net.TableListener;
import com.garmenia.android.net.XmlListLoader;

class TermIgnoringCallback implements TableListener
{
	final TermScreen screen;

	TermIgnoringCallback(TermScreen screen)
	{
		this.screen = screen;
	}

	@Override public void onLoaded(int result, XmlListLoader loader)
	{
	}
}
