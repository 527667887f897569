package com.garmenia.wansa3_tw.logic.billing.errors;

/**
 * Stand-in for the in-app billing helper's listener of the same name (a top-level interface here).
 */
public interface SetupFinishedListener {
	void onSetupFinished(IabResult result);
}
