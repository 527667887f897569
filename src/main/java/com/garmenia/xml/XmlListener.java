package com.garmenia.xml;

/**
 * Receives the elements that an XmlParser reports. attrs is the element's org.xml.sax.Attributes.
 */
public interface XmlListener {
	public void onStartElement(String name, Object attrs, XmlFilter f);

	public void onText(String name, String value, Object attrs, XmlFilter f);

	public void onEndElement(String name, Object attrs, XmlFilter f);
}
