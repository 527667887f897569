/*
 * Keeps key and value pairs as Entry objects in insertion order, and add appends even duplicate
 * keys and returns the new count. get scans linearly ignoring case and returns the first match, or
 * null when none matches.
 */
package com.garmenia.android.data;

import java.util.ArrayList;

public class NameValueStore {
	
	String[] keys = null;;
	protected ArrayList entries = null;
	
	public NameValueStore() {
		entries = new ArrayList();
	}
	
	public int add(String key, String value) {
		Entry entry = new Entry(this);
		entry.key = key;
		entry.value = value;
		
		entries.add(entry);
		return entries.size();
	}
	
	public String get(String key) {
		String value = null;
		
		for(int i=0;i<entries.size();i++) {
			if(((Entry)entries.get(i)).key.equalsIgnoreCase(key)) {
				value = ((Entry)entries.get(i)).value;
				break;
			}
		}
		
		return value;
	}
}
