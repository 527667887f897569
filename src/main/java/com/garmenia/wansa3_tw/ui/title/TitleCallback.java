/*
 * Declares open and close callbacks, both taking no arguments and returning nothing.
 */
package com.garmenia.wansa3_tw.ui.title;

public interface TitleCallback {

	public void onOpen();
	
	public void onClose();

}
