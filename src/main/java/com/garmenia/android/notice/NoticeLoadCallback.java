/*
 * Receives a load status and, on success, the parsed notice list.
 */
package com.garmenia.android.notice;

import java.util.List;

public interface NoticeLoadCallback {
	public void onLoadFinished(Long status, List result);
}
