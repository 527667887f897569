/*
 * Holds one key and value pair together with the store that created it.
 */
package com.garmenia.android.data;

public class Entry {
	final NameValueStore owner;
	public String key;
	public String value;
	
	
	public Entry(NameValueStore owner) {
		this.owner = owner;
	}
}
