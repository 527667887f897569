/*
 * Callback for a request's outcome: a code and a response object.
 */
package com.garmenia.android.net;

public interface ResponseListener {
	public void onResponse(int code, Object resp);
}
