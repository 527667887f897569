package com.garmenia.xml;

/**
 * The text of one element that matched a pattern: its local name and its trimmed text.
 */
public class XmlResult {
	public String name;
	public String value;

	public XmlResult(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
