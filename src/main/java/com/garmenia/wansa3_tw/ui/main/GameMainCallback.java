/*
 * One-method callback interface; implementers supply onClose3, which takes and returns nothing.
 */
package com.garmenia.wansa3_tw.ui.main;

public interface GameMainCallback
{
	public abstract void onClose3();
}
