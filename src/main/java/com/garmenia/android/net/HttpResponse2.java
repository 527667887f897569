/*
 * Holds a finished body as a ResponseBuffer plus its byte length and a header list. clear closes
 * and drops the body and empties the headers.
 */
package com.garmenia.android.net;

import java.net.URL;
import java.util.Vector;

import com.garmenia.android.logging.Log2;

public class HttpResponse2 {
	ResponseBuffer content = null;
	int state = 0, length = -1;
	URL url = null;
	Vector headers = null;
	
	public HttpResponse2() {
		headers = new Vector();
	}
	
	public void clear() {
		if(content != null) {
			Log2.debug("HTTP", "Clear content!!");
			content.close(); 
			content = null;
		}
		
		if(headers != null) {
			headers.clear();
		}
	}
	
	public ResponseBuffer getContent() {
		return content;
	}
}
