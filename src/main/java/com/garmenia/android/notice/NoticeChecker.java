/*
 * Fetches notice XML over HTTP in the background, decides which parsed notices are visible and
 * shows them one at a time. start executes the AsyncTask once, and fetchNotices parses the
 * response into NoticeParser. onPostExecute then calls showNext, which tries types in the order 2,
 * 1, 3, 4 and shows the first visible match, either as a dialog or, for type 4, as a NoticeWebView
 * activity. Each dialog button listener marks its notice shown, and most of them call showNext
 * again; when nothing visible remains, the callback fires and the singleton is cleared.
 * processNotices, reached through refresh, sets visibility from the shown flags and timers kept in
 * NoticePrefs.
 */
package com.garmenia.android.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import junit.framework.Assert;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NoticeChecker extends AsyncTask<Void, Void, Long> {
	/**
	 * Held until the notice chain finishes. showNext and onFetchFinished reset it to null so that
	 * the next getInstance builds a new task, because an AsyncTask can be executed only once.
	 */
	private static NoticeChecker instance;
	
	private NoticeCallback callback;
	
	protected Context context;
	
	/**
	 * Set by NoticeUpdateListener from the notice's detail URL field.
	 */
	static boolean hidden = false;
	
	protected NoticeParser xmlHandler;
	
	protected boolean stopped = false;
	
	private boolean pending = false;
	
	/**
	 * Guards start so that execute runs at most once for each instance.
	 */
	private boolean requested = false;
	
	/**
	 * Bound to the thread that constructs the checker; NoticeCheckRunnable posts message 0 here to
	 * trigger showNext.
	 */
	private final Handler handler = new NoticeCheckHandler(this);
	
	WebView webView = null;
	
	private static NoticeChecker createInstance() {
		instance = new NoticeChecker();
		instance.setStopped(false);
		// Names the SAX driver class that XMLReaderFactory.createXMLReader instantiates in
		// fetchNotices.
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		return instance ;
	}

	protected String url;
	
	public static NoticeChecker getInstance() {
		return ( instance == null ? createInstance() : instance );
	}
	
	/**
	 * Hides the notice in memory and persists its shown flag under its seq, so processNotices
	 * skips it on later runs. Saving the flag may first trim the oldest stored entry.
	 */
	final void markShown(NoticeData notice) {
		notice.setVisible(false);
		NoticePrefs.saveNoticeShown(context, notice.getSeq(), true);
	}
	
	/**
	 * Recomputes visibility for every notice. Each one starts hidden and becomes visible only if
	 * it passes the shown or timer check, the OS-version filter and, for type 2, the
	 * installed-version check.
	 */
	private void processNotices() {
		removeOlderDuplicates();
		
		List<NoticeData> notices = xmlHandler.getNotices();
		if(notices != null) {
			NoticeData notice = null;
			for(int i = 0; i < notices.size(); i++) {
				notice = notices.get(i);
				
				notice.setVisible(false);
				
				int noticeType = notice.getType();
				
				// A previously shown notice of a type other than 4 stays hidden. A shown type-2
				// notice is offered again only once shouldShowAgain allows it; for example, a
				// "later" click 10 hours ago gives false, so the loop continues.
				if(noticeType != 4) {
					if(NoticePrefs.isNoticeShown(context, notice.getSeq()) == true) {
						if(notice.getType() != 2 || shouldShowAgain() == false) continue;
					} 
				} else {
					
					if(notice.getType() == 4) {
						// Type 4 keeps a time rather than a boolean, so a true shown flag is first
						// converted to -1. A saved time in the future, for example tomorrow, gives
						// a negative diff and keeps the notice hidden until then.
						NoticePrefs.resetNotice(context, notice.getSeq());
						long savedTime = NoticePrefs.getNoticeTime(context, String.valueOf(notice.getSeq()));
						if(savedTime != -1 && savedTime > 0) {
							long diff = System.currentTimeMillis() - savedTime;
							if(diff < 0) {
								continue;
							}
						}
					
					}
				}
				
				if(isDisplayable(notice) == false ||
					(noticeType == 2 && isUpdateNeeded(notice) ==  false)) continue;
				
				
				// A type-4 notice with the -1 marker stays hidden. With no entry, getNoticeTime
				// returns 0 and the notice becomes visible.
				if(notice.getType() == 4) {
					if(NoticePrefs.getNoticeTime(context, String.valueOf(notice.getSeq())) == -1) {
						notice.setVisible(false);
					} else {
						notice.setVisible(true);
					}
				} else {
					notice.setVisible(true);
				}
				
			}
		}		
	}
	
	// Keeps only the update notice with the highest version.
	private void removeOlderDuplicates() {
		try {
			NoticeData existingNotice = null, notice = null;
			float existingVersion = 0, version = 0;
			List<NoticeData> notices = xmlHandler.getNotices();
			if(notices != null) {
				List<Integer> dump = new ArrayList<Integer>();
				for(int i = 0; i < notices.size(); i++) {
					notice = notices.get(i);
					// The best type-2 notice so far is carried in existingNotice, and the seq of
					// each loser is collected. Other types leave the carried notice unchanged. For
					// versions 3, 5, 4, seq 3 is dumped at 5 and then 4 is dumped. With equal
					// versions, the later notice is dumped.
					if(notice.getType() == 2) {
						version = Float.parseFloat(notice.getExtra());
						if(existingNotice != null) {
							existingVersion = Float.parseFloat(existingNotice.getExtra());
							
							if(existingVersion < version) {
								dump.add(existingNotice.getSeq());
							} else {
								dump.add(notice.getSeq());
								notice = existingNotice;
							}
						}
					} else {
						notice = existingNotice;
					}
					
					existingNotice = notice;
				}
				
				// Removal waits until the scan ends, so the list is not changed while it is being
				// indexed. An unparsable version throws before this point, which leaves every
				// notice in place.
				for(int j = 0; j < dump.size(); j++) {
					removeNotice(dump.get(j));
				}
			}
		} catch(Exception e) { }
	}
	
	private void removeNotice(int seq) {
		List<NoticeData> notices = xmlHandler.getNotices();
		if(notices != null) {
			NoticeData curr = null;
			for(int i = 0; i < notices.size(); i++) {
				curr = notices.get(i);
				if(curr.getSeq() == seq) {
					// Only the first notice with this seq is removed.
					notices.remove(curr); curr = null; break;
				}
			}
		}
	}
	
	/**
	 * Returns false when a "later" time is saved and either lies in the future or is at most
	 * 86,400,000 ms (24 h) old. Returns true when none is saved (0); NoticeUpdateListener resets
	 * the value to 0.
	 */
	private boolean shouldShowAgain() {
		boolean result = true;
		
		long updateTime = NoticePrefs.getSavedUpdateTime(context);
		if(updateTime != 0) {
			long differenceMillis = Calendar.getInstance().getTime().getTime() - updateTime;
			if(differenceMillis < 0) {
				result = false;
			} else if(differenceMillis <= 86400000) {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Shows the first visible notice of the given type and returns true, so showNext stops at this
	 * type. A notice with an empty summary is skipped and the search continues with the next
	 * notice of the same type.
	 */
	private boolean showNoticeOfType(int type) {
		boolean result = false;
		
		if(xmlHandler != null) {
			List<NoticeData> notices = xmlHandler.getNotices();
			if(notices != null) {
				NoticeData curr = null;
				for(int i = 0; i < notices.size(); i++) {
					curr = notices.get(i);
					
					if(curr.isVisible() == false) continue;
					if(curr.getType() == type) {
						if(type == 4) {
							
							Intent intent = new Intent(context, NoticeWebView.class);
							intent.putExtra("url", curr.getLinkUrl());
							intent.putExtra("seq", curr.getSeq());
							intent.putExtra("closeOption", curr.getHeader());
							intent.putExtra("eventtype", true);
							
							context.startActivity(intent);
							// A type-4 notice is hidden as soon as its activity starts, so the
							// next showNext call does not open it again.
							curr.setVisible(false);
							
						} else {
							if(curr.getSummary() == null || "".equals(curr.getSummary()) == true) {
								continue;
							}
							
							// The notice stays visible here; the listener of the clicked button
							// marks it shown.
							showDialog(curr);
						}
						
						result = true; break;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns true when the installed versionCode is below the notice's extra field read as a
	 * float: versionCode 12 with extra "13" gives true. A null context, an unparsable extra or a
	 * lookup failure gives false.
	 */
	private boolean isUpdateNeeded(NoticeData notice) {
		boolean result = false;
		
		try {
			if(context != null) {
				Assert.assertNotNull(context);
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				if(info.versionCode < Float.parseFloat(notice.getExtra())) {
					result = true;
				}
			}
		} catch(Exception e) { }
		
		return result;
	}
	
	/**
	 * Priority is types 2, 1, 3, 4. When no notice is shown, the callback fires once; the callback
	 * and the singleton are cleared only if a callback is set.
	 */
	protected void showNext() {
		if(showNoticeOfType(2) == false) {
			if(showNoticeOfType(1) == false) {
				if(showNoticeOfType(3) == false) {
					if(showNoticeOfType(4) == false) {
						if(this.callback != null) {
							this.callback.onFinished();
							this.callback = null;
							instance = null;
						}
					}
				}
			}
		}
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	
	/**
	 * The regDate field holds a comma-separated list of OS release prefixes, or ALL; an empty
	 * field means the notice is displayable. The release keeps four characters when the fourth is
	 * a digit and three otherwise: "4.10" stays "4.10", "4.4.2" becomes "4.4", and "10" stays
	 * "10". Tokens are compared case-insensitively and are not trimmed.
	 */
	protected boolean isDisplayable(NoticeData notice) {
		boolean result = true;
		String tempStr = notice.getRegDate();
		if(TextUtils.isEmpty(tempStr) == false) {		
			String currVer = Build.VERSION.RELEASE;
			if(currVer.length() > 3) {
				String temp = currVer.substring(3, 4);
				try {
					Integer.parseInt(temp);
				
					currVer = currVer.substring(0, 4);
				} catch(Exception e) {
					
					currVer = currVer.substring(0, 3);
				}
			} else {
				currVer = currVer.substring(0, Math.min(3, currVer.length()));
			}
			
			
			StringTokenizer st = new StringTokenizer(tempStr, ",");
			result = false;
			while(st.hasMoreTokens()) {
				String token = st.nextToken();
				if(token.equalsIgnoreCase("ALL") == true) {
					result = true; break;
				}
				
				if(currVer.equalsIgnoreCase(token) == true) {
					result = true; break;
				}
			}
		}
		
		return result;
	}
	
	@Override
	protected Long doInBackground(Void... paramArray) {
		return fetchNotices(paramArray);
	}
	
	/**
	 * Returns 1 on success. Returns -1 on a status other than 200 or 500, or on a protocol, I/O or
	 * SAX error. Both connect and read time out after 3000 ms, and the connection manager is shut
	 * down in every handled case.
	 */
	protected Long fetchNotices(Void... paramArray) {
		Long result = 1L;
		DefaultHttpClient client = null;
		
		try {
			XMLReader xmlReader = XMLReaderFactory.createXMLReader();
			xmlHandler = new NoticeParser(this);
			xmlReader.setContentHandler(xmlHandler);
			xmlReader.setErrorHandler(xmlHandler);
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			HttpConnectionParams.setSoTimeout(params, 3000);
			client = new DefaultHttpClient(params);
			
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			StatusLine status = response.getStatusLine();
			int code = status.getStatusCode();
			// A 500 response falls through, and its body is still parsed.
			if(code != 200 && code != 500) {
				Log.d("notice", String.format("http exception - %d", code));
				
				result = -1L;
			}
			
			if(result > -1L) {
				InputStream input = response.getEntity().getContent();
				try {
					xmlReader.parse(new InputSource(input));
				} finally {
					input.close();
				}
				
			}
		} catch(ClientProtocolException e) {
			result = -1L;
			Log.d("notice", "requestNotice ClientProtocolException");
		} catch(IOException e) {
			result = -1L;
			Log.d("notice", "requestNotice IOException");
		} catch(SAXException e) {
			result = -1L;
			Log.d("notice", "requestNotice SAXException");
		} finally {
			if(client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		
		return result;
	}

	public void setCallback(NoticeCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * A positive result starts the display chain unless the checker has been stopped. Otherwise
	 * the callback fires and the singleton is cleared.
	 */
	protected void onFetchFinished(Long result) {
		if(result > 0 && stopped == false) {
			showNext();
		} else {
			if(callback != null) {
				callback.onFinished();
				callback = null;
				instance = null;
			}
		}
	}
	
	@Override
	protected void onPostExecute(Long result) {
		onFetchFinished(result);
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	/**
	 * Only the first call on an instance executes the task and returns true. Later calls still
	 * overwrite context and url but return false.
	 */
	public boolean start(Context context, String url) {
		boolean result = false;
		this.context = context;
		this.url = url;
		if(requested == false) {
			requested = true;
			execute();result = true;
		}
		
		return result;
	}
	
	/**
	 * Expects fetchNotices to have created xmlHandler, because processNotices reads it directly.
	 */
	public void refresh() {
		processNotices();
	}

	private void addLaterButton(AlertDialog.Builder builder, final NoticeData notice) {
		builder.setPositiveButton("나중에", new DismissLaterListener(this, notice));
	}
	
	private void addUpdateButton(AlertDialog.Builder builder, final NoticeData notice) {
		builder.setNeutralButton("지금 업데이트",new NoticeUpdateListener(this, notice));
	}
	/**
	 * The dialog cannot be cancelled, so only its buttons end it. A null or empty link gives a
	 * single confirm button. Types 1 and 3 get a go and cancel pair, type 2 gets the update
	 * buttons, and any other type returns without showing a dialog. Any exception hides the notice
	 * and moves on to the next one.
	 */
	private void showDialog(final NoticeData notice) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			
			builder.setTitle(notice.getTitle());
			builder.setMessage(notice.getSummary());
			
			builder.setCancelable(false);
			
			Intent intent = new Intent(context, NoticeWebView.class);
			intent.putExtra("seq", notice.getSeq());
			intent.putExtra("url", notice.getLinkUrl());
			
			if(notice.getLinkUrl() == null) {
				builder.setPositiveButton("확인", new NoticeCloseListener(this, notice));
			} else if(notice.getLinkUrl().length() == 0) {
				builder.setPositiveButton("확인", new NoticeEmptyUrlListener(this, notice));
			} else {
				if(notice.getType() == 1) {
					builder.setPositiveButton("바로가기", new NoticeGoListener(this, notice, intent));
					builder.setNeutralButton("취소", new NoticeCancelListener(this, notice));		
				} else if(notice.getType() == 3) {
					builder.setPositiveButton("이벤트 바로가기", new NoticeEventGoListener(this, notice, intent));
					builder.setNeutralButton("취소", new NoticeEventCancelListener(this, notice));	
				} else if(notice.getType() == 2) {
					// Stores this update notice unless the stored one has an equal or higher extra
					// value.
					NoticePrefs.saveUpdateInfo(context, notice);
					
					if(notice.getDetailUrl() != null) {
						// A detail value of "Y" after trimming leaves only the update button,
						// without the later option.
						if("Y".equals(notice.getDetailUrl().trim())) {	
							addUpdateButton(builder,notice);
						} else {	
							addLaterButton(builder,notice);
							addUpdateButton(builder,notice);
						}
					} else {
						addLaterButton(builder,notice);
						addUpdateButton(builder,notice);
					}
				} else {
					return;
				}
				
			}
			
			builder.show();
		} catch(Exception e) {
			e.printStackTrace();
			notice.setVisible(false);
			showNext();
		}
	}
	
}
