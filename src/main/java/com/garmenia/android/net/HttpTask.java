/*
 * Describes one HTTP request, a GET or a form POST, and runs it on its own thread through
 * RequestWorker, which reports to the listener. setMethod and cookie must be set before start,
 * because the worker reads method, params and cookie when it runs.
 */
package com.garmenia.android.net;

import java.io.InputStream;
import java.net.URL;

public class HttpTask {
	static String USER_AGENT = "NORTHWIND(inapp; northwind; 102)";
	
	URL url = null;
	InputStream stream = null;
	/**
	 * Volatile because cancel clears it from another thread while the worker's read loop polls it
	 * between chunks.
	 */
	volatile boolean running = false;
	Thread thread;
	FormParams params = null;
	int method = 0;
	ResponseListener listener = null;
	HttpResponse2 response;
	public String cookie;

	public HttpTask (ResponseListener l ) {
		super();
		
		listener = l;
	}
	
	public boolean isReady()
	{
		boolean ret=true;
		
		return ret;
	}
	
	public boolean setMethod(int method) {
		boolean ret = true;
		
		this.method = method;
		
		if(method == 1) {
			params = new FormParams();
		}
		
		return ret;
	}
	
	public boolean start(String u) {
		boolean ret = false;
	    try
	    {
	      url = new URL(u);
	    }
	    catch(Exception e)
	    {
	      return ret;
	    }
	    
	    int port = url.getPort();
	    
	    // Runs for an explicit port or for plain http
	    if( port != 0 && port != -1 || url.getProtocol().equalsIgnoreCase("http"))
	    {
	      thread = new Thread(new RequestWorker(this, this));
	      thread.start();
	      ret = true;
	    }
	    
	    return ret;
	}
	
	public void cancel()
	{
	  // Waits at most one second for the worker; clearing the listener afterwards stops a callback
	  // the worker hasn't yet reached.
	  if (this.thread != null)
	    try {
	      this.thread.join(1000L);
	    } catch (InterruptedException e) {
	      e.printStackTrace();
	    }
	  
	  this.running = false;
	  this.listener = null;
	  // The response is cleared only once the worker has ended, so a buffer still being filled is
	  // not closed under it.
	  if(this.response != null && (this.thread == null || !this.thread.isAlive())) {
		  this.response.clear();
	  }
	}
	
	public FormParams getParams() {
		if(this.params == null) {
			this.params = new FormParams();
		}
		
		return this.params;
	}
}
