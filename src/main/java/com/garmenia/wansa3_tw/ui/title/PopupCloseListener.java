/*
 * Callback through which the info popup reports its close-button click.
 */
package com.garmenia.wansa3_tw.ui.title;

public interface PopupCloseListener {
	public void onClose2();
}
