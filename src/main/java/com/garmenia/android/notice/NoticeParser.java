/*
 * Builds a list of NoticeData objects from a SAX parse of notice XML. startDocument creates a
 * fresh text buffer and list, and startElement opens a new item for each "notice" element and
 * appends it to the list at once. characters gathers element text, and endElement copies the
 * trimmed text into the open item through a setter chosen by element name, then clears the buffer.
 * endDocument calls the checker's refresh, so the list is complete by then. startDocument has to
 * run first, because the buffer and list are null until it does.
 */
package com.garmenia.android.notice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoticeParser extends DefaultHandler {
	/**
	 * The notice opened last. It is not cleared when its element ends, so a matching field element
	 * that comes after it, outside any notice, still writes into it.
	 */
	private NoticeData curMessageItem;
    /**
     * Holds the text since the last end tag: characters appends to it and endElement empties it.
     */
    private StringBuilder textBuffer;
    private final NoticeChecker _listener;
	private List curMessageList;
	
	public NoticeParser(NoticeChecker listener) {
		_listener = listener;
	}
	
	/**
	 * Returns the same list as getNotices. It is null until a parse starts, and each startDocument
	 * replaces it with a new list.
	 */
	public List getMessageList() {
		return curMessageList;
	}

	/** The notices parsed, under the name the checker and the archive call. */
	public List<NoticeData> getNotices() {
		return curMessageList;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
	    // SAX may split one element's text over several calls, so each chunk is appended instead
	    // of replacing what came before.
	    for (int i = start; i < start + length; i++) {
	        textBuffer.append(ch[i]);
	    }
	}

	@Override
	public void endDocument() {
		// The checker is optional; with a null checker the parse ends silently.
		if( _listener != null) _listener.refresh();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	    // Field elements seen before the first notice are ignored, but the buffer is still cleared
	    // below.
	    if (curMessageItem != null) {
		    // Names are matched case-insensitively on localName, and tags map to setters exactly
		    // as written here; for example, updateVersion goes to setExtra and osVersion goes to
		    // setRegDate.
		    if (localName.equalsIgnoreCase("seq")) {
		    	curMessageItem.setSeq(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("type")) {
		    	curMessageItem.setType(textBuffer.toString().trim());
		    }		    
		    else if (localName.equalsIgnoreCase("title")) {
		        curMessageItem.setTitle(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("content")) {
		    	// The "content" element fills the summary and "body" fills the content. Both turn
		    	// every two-character backslash-n into a real line break, so the text a,
		    	// backslash, n, b becomes "a", a break, then "b".
		    	String content = textBuffer.toString().trim();		    	
		    	content = content.replace("\\n", "\n"); // \n을 enter로 치환
		        curMessageItem.setSummary(content);
		    }
		    else if (localName.equalsIgnoreCase("body")) {
		    	String body = textBuffer.toString().trim();
		    	body = body.replace("\\n", "\n"); // \n을 enter로 치환
		    	curMessageItem.setContent(body);
		    }
		    else if (localName.equalsIgnoreCase("linkURL")) {
		        curMessageItem.setLinkUrl(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("updateVersion")) {
		    	curMessageItem.setExtra(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("updateVersionName")) {
		    	curMessageItem.setImage(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("osVersion")) {
		    	curMessageItem.setRegDate(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("expsStartDate")) {
		    	curMessageItem.setStartDate(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("expsEndDate")) {
		    	curMessageItem.setEndDate(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("closedOPT")) {
		    	curMessageItem.setHeader(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("provide")) {
		    	curMessageItem.setFlag(textBuffer.toString().trim());
		    }
		    else if (localName.equalsIgnoreCase("required")) {
		    	curMessageItem.setDetailUrl(textBuffer.toString().trim());
		    }
	    }
	    
	    // Because the buffer is cleared at every end tag, a parent element only keeps the text
	    // after its last child ended; trim drops the whitespace between tags.
	    textBuffer.setLength(0); // 버퍼 초기화
	}

	@Override
	public void startDocument() {
		textBuffer = new StringBuilder();
		curMessageList = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
	    // SAX leaves localName empty unless the parser is namespace-aware, and in that case no
	    // notice is ever opened.
	    if (localName.equalsIgnoreCase("notice")) {
	    	curMessageItem = new NoticeData();
	    	curMessageList.add(curMessageItem);
	    }
	}
}
