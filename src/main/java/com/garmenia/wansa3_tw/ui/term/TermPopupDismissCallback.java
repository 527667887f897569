/*
 * Tells the owner that the need-agree notice was confirmed and closed.
 */
package com.garmenia.wansa3_tw.ui.term;

public interface TermPopupDismissCallback
{
	void onPopupDismissed();
}
