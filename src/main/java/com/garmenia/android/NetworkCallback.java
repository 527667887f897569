/*
 * Receives the user's choice from the network-failure dialog: true for retry, false for cancel or
 * dismiss.
 */
package com.garmenia.android;

public interface NetworkCallback {
	public void onResult(boolean isOK);
}
