/*
 * Performs the HTTP exchange for one HttpTask on a background thread and calls the task's listener
 * on that same thread. It builds a GET when method is 0 and a POST carrying the form entity
 * otherwise, adds the task's cookie, and reads the whole body into a ResponseBuffer stored as the
 * task's response. The code passed on is 200 when at least one byte arrived, and 400 for an empty
 * body or any exception; the server's status line is never checked.
 */
package com.garmenia.android.net;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.garmenia.android.logging.Log2;

public class RequestWorker implements Runnable {
	final HttpTask task;
	Object callback;
	int count;
	
	RequestWorker(HttpTask hTask, Object c) {
		task = hTask;
		callback = c;
		count = 0;
	}
	
	@Override
	public void run() {
		byte[] data = new byte[4192];
		int len = 0;
		DefaultHttpClient client = null;
		
		try {
			task.running = true;
			
			HttpParams params = new BasicHttpParams();
			// Both connect and read wait 10000 ms; a timeout lands in the catch and reports 400.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000); 

		    HttpUriRequest req = null; 
		    if(task.method == 0) {
		    	req = new HttpGet(task.url.toURI());
		    }
		    else {
		    	req = new HttpPost(task.url.toURI());
		    	if(task.params != null) {
		    		((HttpPost)req).setEntity(task.params.toEntity());
		    	}
		    }
		    
		    client = new DefaultHttpClient(params);
		    
		    if(task.cookie != null && task.cookie.length() > 0) {
		    	req.setHeader("Cookie", task.cookie);
		    }
		    
		    HttpResponse res = client.execute(req);
		    HttpEntity entity = res.getEntity();
			
			task.stream = entity.getContent();
			
			task.response = new HttpResponse2();
			
			ResponseBuffer buf = new ResponseBuffer();
			
			if(task.stream != null && task.running) {
				while(true) {
					len = task.stream.read(data, 0, data.length);
					if(len > 0) {
						count += len;
						buf.write(data, 0, len);
						Log2.debug("HTTP", new String(data, 0, len));
					}
					
					// A read returning 0 also ends the loop, as does a cancel that clears running
					// between chunks.
					if(len <= 0 || (! task.running)) {
						task.stream.close();
						task.stream = null;
						break;
					}
				}
			}
			
			task.response.content = buf;
			task.response.length = count;

			client.getConnectionManager().shutdown();
			
			if(task.listener != null) {
				if(count > 0) {
					task.listener.onResponse(200, task.response);
				}
				else {
					task.listener.onResponse(400, null);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			if(task.listener != null) {
				task.listener.onResponse(400, null);
			}
		}
		finally {
			// Closing here covers exits through an exception; on the normal path the stream is
			// already null, so this is skipped.
			InputStream s = task.stream;
			if(s != null) {
				try {
					s.close();
				}
				catch(Exception ignored) {
				}
				task.stream = null;
			}
			if(client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
