/*
 * NoticeChecker fires this callback when no notice is left to show or when the fetch fails.
 */
package com.garmenia.android.notice;

public interface NoticeCallback {
	void onFinished();
}
