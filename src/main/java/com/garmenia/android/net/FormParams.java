/*
 * Collects form name and value pairs for a POST body, keeping them in the inner pairs Vector
 * rather than the inherited one. toEntity wraps them URL-encoded, or returns null if the encoding
 * is unsupported.
 */
package com.garmenia.android.net;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

class FormParams extends Vector {
	Vector pairs = null;
	
	FormParams() {
		pairs = new Vector();
	}
	
	HttpEntity toEntity()
	{
	  HttpEntity entity = null;
	  try {
		entity = new UrlEncodedFormEntity(pairs);
	  } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	  }
	  return entity;
	}
	
	public void addParam(String name, String value) {
		BasicNameValuePair p = new BasicNameValuePair(name, value);
		
		pairs.add(p);
	}
	
	@Override
	public String toString() {
		// Joins the pairs as name=value with & between them, and the countdown keeps a trailing &
		// off. So (a,1),(b,2) gives a=1&b=2, and no pairs give an empty string.
		StringBuilder b = new StringBuilder();
		int count = pairs.size();
		Iterator it = pairs.iterator();
		
		while(it.hasNext()) {
			BasicNameValuePair p = (BasicNameValuePair)it.next();
			b.append(p.getName());
			b.append("=");
			b.append(p.getValue());
			count--;
			
			if(count > 0) {
				b.append("&");
			}
		}
		
		return b.toString();
	}
}
