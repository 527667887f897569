/*
 * Downloads the notice feed over HTTP and parses it with a SAX reader into a NoticeParser, then
 * hands the list to one registered callback. A single shared instance is created lazily. start
 * runs the fetch at most once per instance. Reporting a result clears both the listener and the
 * shared instance, so the next createInstance builds a fresh task. Status 0 means parsed, 1 means
 * a transport failure or a non-200 response, and 2 means a parse failure.
 */
package com.garmenia.android.notice;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NoticeLoadTask extends NoticeChecker {

	/* singleton*/
	private static NoticeLoadTask instance;
	
	private boolean requested2 = false;
	private NoticeLoadCallback listener;
	
	public static NoticeLoadTask createInstance() {
		
		if(instance == null) {
			instance = processNotices();
		}
		
		return instance;
		
	}
	
	private static NoticeLoadTask processNotices() {
		instance = new NoticeLoadTask();
		instance.setStopped(false);

		// Selects the XmlPull SAX2 driver through a system property. This must happen before
		// XMLReaderFactory.createXMLReader runs in fetchNotices.
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");			

		return instance;
	}
	
	/**
	 * Despite the name, it removes nothing. It resets every parsed notice to hidden and then shows
	 * only those that isDisplayable accepts.
	 */
	private void removeOlderDuplicates() {
		List<NoticeData> ar = xmlHandler.getNotices();
		if(ar != null) {
			for(int i=0;i<ar.size();i++) {
				NoticeData nd1 = ar.get(i);
				nd1.setVisible(false);
				boolean bDisplay = isDisplayable(nd1);
				if(bDisplay) {
					nd1.setVisible(true);
				}
			}
		 }
	}
	
	@Override
	protected Long fetchNotices(final Void... nothing) {
		Long msg;
		HttpClient httpClient = null;
		
		try {
			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			xmlHandler = new NoticeParser(this);
			
			xmlReader.setContentHandler(xmlHandler);
			xmlReader.setErrorHandler(xmlHandler);

			final HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			httpClient = new DefaultHttpClient(httpParams);
			final HttpGet httpget = new HttpGet(this.url);
			final HttpResponse response = httpClient.execute(httpget);

			final int statusCode = response.getStatusLine().getStatusCode();

			// Any status other than 200 yields 1. Only 200 yields 0 and goes on to parsing.
			msg = statusCode != HttpStatus.SC_OK ? 1L : statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR ? 2L : 0L;

			if(msg == 0){
				final InputStream inputStream = response.getEntity().getContent();
				try {
					final InputSource inputSource = new InputSource(inputStream);
					xmlReader.parse(inputSource);
				} finally {
					// The stream is closed even when parsing throws, and a SAXException still maps
					// to 2.
					inputStream.close();
				}
			}
		} catch (final ClientProtocolException e) {
			Log.d("notice", "requestNotice ClientProtocolException");
			msg = 1L;
		} catch (final IOException e) {
			Log.d("notice", "requestNotice IOException");
			Log.e("notice", "" + e);
			msg = 1L;
		} catch (final SAXException e) {
			Log.d("notice", "requestNotice SAXException");
			Log.e("notice", "" + e);
			msg = 2L;
		} finally {
			if(httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return msg;
	}
	
	public void setListener(NoticeLoadCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onFetchFinished(Long result) {
		// A stopped task reports its status through the listener with a null list instead of
		// showing results. With no listener the result is dropped, and the shared instance stays
		// set.
		if(result == 0 && !stopped) {
			showNext();
		}
		else {
			if(listener != null) {
				listener.onLoadFinished(result, null);
				listener = null;
				instance = null;
			}
		}		
	}

	@Override
	public boolean start(Context context, String url) {
		this.context = context;
		this.url = url;
		
		// A second call only updates the context and url, then returns false.
		if (!requested2) {
			requested2 = true;
			execute();
			
			return true;
		} 
		else return false;
	}

	@Override
	public void refresh() {
		removeOlderDuplicates();
	}

	@Override
	protected void showNext() {
		List<NoticeData> result = null;
		if(xmlHandler != null) result = xmlHandler.getNotices();
		
		if(listener != null) {
			listener.onLoadFinished(0L, result);
			listener = null;
			instance = null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
