package com.garmenia.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML stream and reports to its listener:
 * each element on the root path (start and end, RootXPathFilter), the text of each child of such an
 * element (RootXPathFilter), and the text of each element whose path matches an added pattern (kept
 * in getResults(), and reported with XPathListFilter). Other text is not reported.
 * Paths are absolute; the patterns are written without the leading slash.
 */
public class XmlParser {
	private final XmlListener listener;
	private String rootPath = null;
	private final ArrayList<String> patterns = new ArrayList<String>();
	private final Vector<XmlResult> results = new Vector<XmlResult>();

	public XmlParser(XmlListener listener) {
		this.listener = listener;
	}

	/** The root path, such as "/result/items/item". */
	public void setXPath(String path) {
		rootPath = path;
	}

	/** A key path such as "result/message". */
	public void addXPathPattern(String pattern) {
		patterns.add(pattern.startsWith("/") ? pattern : "/" + pattern);
	}

	public Vector<XmlResult> getResults() {
		return results;
	}

	/**
	 * Returns the number of root elements seen. A stream that is not well-formed XML throws an
	 * IllegalStateException (the results read so far stay).
	 */
	public int parse(InputStream stream) {
		results.clear();
		Handler h = new Handler();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(stream, h);
		} catch (Exception e) {
			throw new IllegalStateException("XML parse failed", e);
		}
		return h.roots;
	}

	private class Handler extends DefaultHandler {
		final StringBuilder path = new StringBuilder();
		final ArrayList<Integer> marks = new ArrayList<Integer>();
		final ArrayList<Attributes> attrs = new ArrayList<Attributes>();
		StringBuilder text = new StringBuilder();
		/** Depth of the root element being read, or -1 outside it. */
		int rootDepth = -1;
		int roots = 0;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes a) {
			String name = localName.length() > 0 ? localName : qName;
			marks.add(path.length());
			path.append('/').append(name);
			attrs.add(new org.xml.sax.helpers.AttributesImpl(a));
			text.setLength(0);
			if (rootDepth < 0 && path.toString().equals(rootPath)) {
				rootDepth = marks.size();
				roots++;
				listener.onStartElement(name, attrs.get(attrs.size() - 1), XmlFilter.RootXPathFilter);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = localName.length() > 0 ? localName : qName;
			int depth = marks.size();
			Attributes a = attrs.remove(depth - 1);
			String value = text.toString().trim();
			if (rootDepth > 0 && depth == rootDepth + 1) {
				listener.onText(name, value, a, XmlFilter.RootXPathFilter);
			}
			if (patterns.contains(path.toString())) {
				results.add(new XmlResult(name, value));
				listener.onText(name, value, a, XmlFilter.XPathListFilter);
			}
			if (depth == rootDepth) {
				rootDepth = -1;
				listener.onEndElement(name, a, XmlFilter.RootXPathFilter);
			}
			path.setLength(marks.remove(depth - 1));
			text.setLength(0);
		}
	}
}
