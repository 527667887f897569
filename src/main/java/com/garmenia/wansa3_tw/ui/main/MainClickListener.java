/*
 * A single-method callback that receives the MainClickEvent of a click.
 */
package com.garmenia.wansa3_tw.ui.main;

public interface MainClickListener {

	void onMainClick(MainClickEvent eventType);
}
