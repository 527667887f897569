/*
 * Lets TermActor report its agree button, with the checkbox state, and its detail button.
 */
package com.garmenia.wansa3_tw.ui.term;

public interface TermPopupCallback
{
	void onPushChecked(boolean installPush, boolean pushMarket);
	void onAgree();
}
