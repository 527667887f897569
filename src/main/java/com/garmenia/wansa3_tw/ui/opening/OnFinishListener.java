/*
 * Receives the signal that the opening has run past its last page.
 */
package com.garmenia.wansa3_tw.ui.opening;

public interface OnFinishListener {

	public void onFinished();
}
