/*
 * Callback telling a listener a loader finished, with a code.
 */
package com.garmenia.android.net;

import org.apache.http.impl.cookie.DateParseException;

public interface TableListener {
	public void onLoaded(int type, XmlListLoader loader) throws DateParseException;
}
