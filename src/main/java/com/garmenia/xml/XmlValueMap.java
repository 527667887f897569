package com.garmenia.xml;

import java.util.HashMap;

/**
 * Maps an element name to the field it is stored under.
 */
public class XmlValueMap extends HashMap<String, String> {
	private String name;

	public static XmlValueMap create() {
		return new XmlValueMap();
	}

	/** The table name; only kept. */
	public void setName(String name) {
		this.name = name;
	}
}
