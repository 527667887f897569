package com.garmenia.xml;

/**
 * Tells a listener why an element was reported: RootXPathFilter for an element on the root path and
 * for the text of its children, XPathListFilter for the text of an element that matches an added
 * pattern, SubPathFilter for a sub path.
 */
public enum XmlFilter {
	RootXPathFilter, XPathListFilter, SubPathFilter
}
