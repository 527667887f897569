/*
 * Receives the detail popup's outcome; only agreement is reported, as true.
 */
package com.garmenia.wansa3_tw.ui.term;

public interface TermResultCallback
{
	void onResult(boolean agree);
}
