package com.garmenia.wansa3_tw.logic.billing.errors;

import java.util.List;

/**
 * Stand-in for the in-app billing helper's listener of the same name (a top-level interface here).
 */
public interface ConsumeMultiFinishedListener {
	void onConsumeMultiFinished(List purchases, List results);
}
