/*
 * Fetches an XML document over HTTP and parses it into records, acting as both the request's
 * ResponseListener and the parser's listener. init creates the parser and gets the database, so it
 * must come before load, addKeys and fetch. The response arrives on the worker thread. A 200 body
 * is parsed in a database transaction, and the handler gets 200 on success, 400 if parsing throws,
 * and any other request code as is.
 */
package com.garmenia.android.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.StringTokenizer;

import org.apache.http.impl.cookie.DateParseException;

import com.garmenia.android.data.CapacityVector;
import com.garmenia.android.data.DatabaseManager;
import com.garmenia.android.data.NameValueStore;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlFilter;
import com.garmenia.xml.XmlListener;
import com.garmenia.xml.XmlParser;
import com.garmenia.xml.XmlValueMap;

public class XmlListLoader implements ResponseListener, XmlListener
{  
	public String cookie;
	
	protected HttpTask request;
	boolean useTransaction=true;
	String pendingUrl = null;
	protected boolean active = true;
	/**
	 * Status 3 or 4 makes onResponse ignore responses and parseStream report 0 without notifying;
	 * the constructor sets 0.
	 */
	protected int status = -1;
	protected TableListener handler = null;
	protected XmlParser parser = null;
	/**
	 * Maps element names to record field names; onText reads it unchecked, so load must run before
	 * any parse.
	 */
	XmlValueMap lookup = null;
	String[] subPaths = null;
	String[] ignoredPaths = null;
	protected CapacityVector items = new CapacityVector(10);
	protected DatabaseManager database = null;
	NameValueStore currentRecord = null, subRecord = null;
	
	String tableName = "ToonList_TBL";
	
	public XmlListLoader()
	{
		status = 0;
	}
	
	/**
	 * With a transaction, a parse exception ends it unmarked, so it rolls back, and is thrown on.
	 */
	protected int parseStream(InputStream stream) {
		int count = 0;
	    if(useTransaction) {
		    try {
		    	// Database work done on this thread during the parse commits as one unit at
		    	// endTransaction, only if setTransactionSuccessful was reached.
		    	database.getDatabase().beginTransaction();
		    	count = parser.parse(stream);
		    	database.getDatabase().setTransactionSuccessful();
		    }
		    catch(Exception e) {
		    	e.printStackTrace();
		    	throw e;
		    }
		    finally {
		    	database.getDatabase().endTransaction();
		    }
	    }
	    else {
	    	count = parser.parse(stream);
	    }
	    
	    // Checked after the parse, so status 3 or 4 yields 0 and no onLoaded(200), while any other
	    // status leads to notifyUpdated.
	    if(status == 3 || status == 4) {
	      count = 0;
	    }
	    else
	    {
	      notifyUpdated();
	    }
	    return count;
	}  
	
	protected NameValueStore newParams() {
		return new NameValueStore();
	}

	@Override
	public void onResponse(int code, Object resp)
	{
	  // Runs on the request's worker thread, so parsing and the handler calls below happen off the
	  // thread that called fetch.
	  HttpResponse2 response = (HttpResponse2)resp;
	  long lStart = System.currentTimeMillis();
	  if ((this.status == 3) || (this.status == 4)) {
	      return;
	    }
	    switch (code)
	    {
	    case 200:
	      // With a null buffer nothing is parsed and the handler is not called.
	      ResponseBuffer buf = response.getContent();
	      if (buf != null)
	      {
	        // lStart was set on entry, so this first interval covers only the status check; the
	        // reset then makes the second log time the parse.
	        long lEnd = System.currentTimeMillis();
	        Log2.debug("XML SCAN", String.format("intverval=%d ms", new Object[] { Long.valueOf(lEnd - lStart) }));
	        lStart = System.currentTimeMillis();
	        try
	        {
	          InputStream stream = new ByteArrayInputStream(buf.toBytes());
	          Log2.debug("LISTCONN", "******* Start XML Parsing!!");
	          parseStream(stream);
	          stream.close();
	        }
	        catch (Exception e)
	        {
	          // A failed parse reports 400 to the handler, as a failed request does.
	          e.printStackTrace();
	          if (this.handler != null)
	            try
	            {
	              this.handler.onLoaded(400, this);
	            } catch (DateParseException e1) {
	              e1.printStackTrace();
	            }
	        }
	        Log2.debug("LISTCONN", "******** End XML Parsing!!");
	        lEnd = System.currentTimeMillis();
	        Log2.debug("XML SAX", String.format("intverval=%d ms", new Object[] { Long.valueOf(lEnd - lStart) }));
	      }
	      break;
	    // Any code but 200, such as the worker's 400, goes straight to the handler with this
	    // loader.
	    default:
	      if (this.handler == null) {
	        return;
	      }
	      try
	      {
	        this.handler.onLoaded(code, this);
	      } catch (DateParseException e) {
	        e.printStackTrace();
	      }
	    }
	}

	public void setHandler(TableListener h)
	{
		handler=h;
	}
	
	public void load(String u, XmlValueMap l)
	{
		parser.setXPath(u);
		lookup = l;
	}
	
	@Override
	public void onStartElement(String name, Object a, XmlFilter f) {
		// A root match opens a new record, and a subRecord is made only when subPaths has entries.
		if(f == XmlFilter.RootXPathFilter) {
			currentRecord = newParams();
			
			if(subPaths != null && subPaths.length > 0) {
				subRecord = newParams();
			}
		}
		else if(f == XmlFilter.XPathListFilter) {
			
		}
	}
	
	@Override
	public void onText(String name, String value, Object a, XmlFilter f) {
	    // Example: with lookup mapping title to name, text X in title under a non-list filter adds
	    // name=X to currentRecord.
	    String fieldName = lookup.get(name);
	    int count = 0;
	    
	    if(f == XmlFilter.XPathListFilter) {
	    	onItem(name, value);	    	
	    }
	    else {
		    // This branch reads subPaths without a null check, so SubPathFilter needs subPaths
		    // set; only the first case-insensitive match is added.
		    if(f == XmlFilter.SubPathFilter) {
		    	for(int i=0; i<subPaths.length; i++) {
		    		if(subPaths[i].equalsIgnoreCase(name)) {
		    			subRecord.add(name, value);
		    			break;
		    		}
		    	}
		    }
		
		    if(fieldName != null && fieldName.length() >0) {
		    	currentRecord.add(fieldName, value);
		    }
		    else if(f != XmlFilter.SubPathFilter) {
		    	// Text with no mapped field outside sub-paths still goes to subRecord when its
		    	// name is a sub-path.
		    	if(subPaths != null && subPaths.length >0) {
		    		for(int i=0; i<subPaths.length; i++) {
		    			if(subPaths[i].equalsIgnoreCase(name)) {
		    				subRecord.add(name, value);
		    				count++;
		    				break;
		    			}
		    		}
		    		
		    		if(count <= 0) {
		    			return;
		    		}
		    	}
		    }
	    }
	}  
	
	public void addKeys(String[] keys)
	{
	    for(int i=0; i<keys.length; i++) {
		    parser.addXPathPattern(keys[i]);
	    }
	}
	
	public boolean init(int port, boolean keepAlive, String root)
	{		
		parser = new XmlParser(this);
		database = DatabaseManager.getInstance();
		
		return true;
	}
  
	protected boolean isSame(NameValueStore r1, NameValueStore r2) {
		return true;
	}

	public boolean fetch(String url, int method)
	{
		// A previous task is cancelled first, which can block this thread up to one second while
		// its worker ends.
		if(request == null) {
			request = new HttpTask(this);
		}
		else {
			request.cancel();
			request = new HttpTask(this);
		}
		
		request.cookie = cookie;
		
		// Only method 1 makes a POST; any other value leaves the task at its default 0, a GET.
		if(method == 1) {
			request.setMethod(method);
			FormParams params = request.getParams();
			if(params != null) {
				// Query string pairs are sent as form parameters
				int index = url.indexOf('?');
				// Example: list?a=1&b gives a=1 and b with an empty value, and a ? at position 0
				// is ignored. The full URL, query included, still goes to start.
				if(index > 0) {
					String query = url.substring(index+1);
					StringTokenizer st = new StringTokenizer(query,"&");
					String key=null, value="";
					while(st.hasMoreTokens()) {
						String pair = st.nextToken();
						int eq = pair.indexOf('=');
						key = eq >= 0 ? pair.substring(0, eq) : pair;
						value = eq >= 0 ? pair.substring(eq+1) : "";
						params.addParam(key, value);
					}
				}
			}
		}
		else if(request.isReady()) {
		}
		
		return request.start(url);
	}
	
	protected boolean onItem(String name, String value) {
		return true;
	}
	
	protected void notifyUpdated()
	{
	  Log2.debug("LISTCONN", "onUpdatedTable");
	  Log2.debug("LISTCONN", String.format("Item Count = %d", new Object[] { Integer.valueOf(this.items.size()) }));
	  if (this.handler != null)
	    try {
	      this.handler.onLoaded(200, this);
	    } catch (DateParseException e) {
	      e.printStackTrace();
	    }
	}
	
	@Override
	public void onEndElement(String name, Object a, XmlFilter f) {
		// At a root end the comparison hook runs and the sub-record is discarded, while
		// currentRecord stays until the next root start.
		if(f == XmlFilter.RootXPathFilter) {
			boolean b = isSame(currentRecord, subRecord);
			
			if(subPaths != null && subPaths.length > 0) {
				subRecord = null;
			}
		}
		else if(f == XmlFilter.XPathListFilter) {
			
		}
	}
};
