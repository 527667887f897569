/*
 * Keeps notice state in two private SharedPreferences files. pref_key_notices maps each notice seq
 * string either to a boolean shown flag or to a long time. pref_key_saved_update holds the time of
 * the last "later" click and one serialized update notice. Date helpers and a one-button alert
 * round out the class.
 */
package com.garmenia.android.notice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import junit.framework.Assert;

public class NoticePrefs {
	public static long getSavedUpdateTime(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		// Returns 0 when nothing is saved, which shouldShowAgain treats as allowing the notice.
		return prefs.getLong("saved_updatetime", 0);
	}
	
	public static long getNoticeTime(Context context, String seqNo) {
		SharedPreferences noticePrefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		// Returns 0 when the key is absent. The key may hold a boolean from saveNoticeShown;
		// resetNotice replaces a true one with -1 before processNotices reads it here.
		return noticePrefs.getLong(seqNo, 0);
	}

	/**
	 * The period is a number of days: 7 stores the time seven days from now in milliseconds. -1 is
	 * stored as is and keeps a type-4 notice hidden.
	 */
	public static void saveNoticeTime(Context context, int seq, int period) {		
		
		if(period != -1) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, period);
			long savetime = cal.getTimeInMillis();
			
			putNoticeTime(context, String.valueOf(seq), savetime);			
		} else {
			putNoticeTime(context, String.valueOf(seq), -1);
		}		
		
	}
	
	public static void saveNoticeShown(Context context, int seq, boolean isShown) {
		// Trimming first means that once 20 or more entries exist, the lowest seq is dropped
		// before the new flag is written.
		trimNoticePrefs(context);
		
		SharedPreferences noticePrefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = noticePrefs.edit();
		edit.putBoolean(String.valueOf(seq), isShown);		
		edit.commit();
	}
	
	public static void saveUpdateTime(Context context, long millis) {
		SharedPreferences prefs = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("saved_updatetime", millis);
		edit.commit();
	}
	
	public static void saveUpdateInfo(Context context, NoticeData notice) {
		try {
			NoticeData savedNotice = loadUpdateInfo(context);
			// Writes when nothing is stored, when the argument is null, or when the new extra
			// parses to a larger int. A stored "12" is replaced by "13" but not by "12". Parse
			// failures are printed, and the stored value is left unchanged.
			if(
				(savedNotice == null || notice == null) ||
				(Integer.parseInt(notice.getExtra()) > Integer.parseInt(savedNotice.getExtra()))
			) {
				String serialized = NoticeSerializer.serialize(notice);
				SharedPreferences prefs = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("saved_updateinfo", serialized);
				edit.commit();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void resetNotice(Context context, int seq) {
		// Acts only when the key holds true; the key then holds -1 instead of the boolean.
		if(hasBooleanEntry(context, seq) == true && isNoticeShown(context, seq)) {
			removeNoticePref(context, seq);
			saveNoticeTime(context, seq, -1);
		}
	}
	
	
	private static void removeNoticePref(Context context, int seq) {
		SharedPreferences noticePrefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = noticePrefs.edit();
		edit.remove(String.valueOf(seq));
		edit.commit();
	}
	
	private static void putNoticeTime(Context context, String seqNo, long savetime) {
		SharedPreferences noticePrefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = noticePrefs.edit();
		edit.putLong(seqNo, savetime);
		edit.commit();
	}
	
	public static boolean isNoticeShown(Context context, int seq) {
		boolean result = false;
		SharedPreferences noticePrefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		result = noticePrefs.getBoolean(String.valueOf(seq), false);
		return result;
	}
		
	// Drops the entry with the lowest key once 20 or more are stored.
	private static void trimNoticePrefs(Context context) {
		SharedPreferences noticePrefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		Map<String, ?> entries = noticePrefs.getAll();
		if(entries.size() >= 20) {
			int key = 0, minEntryKey = 0;
			for(Map.Entry<String, ?> tmp : entries.entrySet()) {
				// Keys are parsed as ints, and minEntryKey 0 marks "not yet set". For keys 5, 3
				// and 9, key 3 is removed. One entry is removed per call.
				key = Integer.valueOf(tmp.getKey());
				
				if(minEntryKey == 0) {
					minEntryKey = key;
				} else {
					if(minEntryKey > key) {
						minEntryKey = key;
					}
				}
			}
			
			SharedPreferences.Editor editor = noticePrefs.edit();
			editor.remove(String.valueOf(minEntryKey));
			editor.commit();
			Map<String, ?> tmp = noticePrefs.getAll();
			entries = tmp;
			
		}
	}
		
	
	/**
	 * True only when the seq key exists and holds a Boolean rather than a long time.
	 */
	public static boolean hasBooleanEntry(Context context, int seq) {
		boolean result = false;
		SharedPreferences noticePrefs = context.getSharedPreferences("pref_key_notices", Context.MODE_PRIVATE);
		Map<String, ?> entries = noticePrefs.getAll();
		int key = 0;
		Object entry;
		for(Map.Entry<String, ?> tmp : entries.entrySet()) {
			key = Integer.valueOf(tmp.getKey());
			entry = tmp.getValue();
			
			if(seq == key && entry instanceof Boolean) {
				result = true; break;
			}
		}
		return result;
	}
	
	/**
	 * The listener may be null, in which case the button only dismisses the alert.
	 */
	public static void showAlert(String text,Context context,DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("확인",listener);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The date is parsed as yyyy-MM-dd at local midnight and moved forward one day, so a date
	 * counts as expired only after its whole day has passed. An unparsable string logs a warning
	 * and returns false.
	 */
	public static boolean isExpiredDate(String regDate)  {
		boolean result = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			Date date = format.parse(regDate);
			 
			 Date today = Calendar.getInstance().getTime();
			 
			 date.setDate(date.getDate() + 1);
			 
			 if(today.after(date) == true) {
				 result = true;
			 }
			 
		} catch(ParseException e) {
			Log.w("notice", "date convert error");
		}
		
		return result;
	}
	
	public static boolean isPastDate(Date endDate) {
		boolean result = false;		
		
		Date today = Calendar.getInstance().getTime();
		 
		// Moves a copy of the caller's Date forward one day, so the whole end day still counts as
		// not past.
		endDate = new Date(endDate.getTime());
		endDate.setDate(endDate.getDate() + 1);
		 
		 if(today.after(endDate) == true) {
			 result = true;
		 }
		 
		return result;
	}
	
	/**
	 * True from minDate onward through the end of maxDate's day.
	 */
	public static boolean isWithinPeriod(Date minDate, Date maxDate) {
		boolean result = false;
		
		Date today = Calendar.getInstance().getTime();
		
		if(today.before(minDate) == false && isPastDate(maxDate) == false) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * True when either condition holds: the start has been reached, or the end day has not passed.
	 */
	public static boolean isStartedOrNotEnded(Date minDate, Date maxDate) {
		boolean result = false;
		
		Date today = Calendar.getInstance().getTime();
		
		if(today.before(minDate) == false || isPastDate(maxDate) == false) {
			result = true;
		}
		
		return result;
	}

	/**
	 * Returns null when context is null or when NoticeSerializer throws.
	 */
	public static NoticeData loadUpdateInfo(Context context) {
		NoticeData result = null;
		
		try {
			if(context != null) {
				Assert.assertNotNull(context);
				SharedPreferences prefs = context.getSharedPreferences("pref_key_saved_update", Context.MODE_PRIVATE);
				result = (NoticeData) NoticeSerializer.deserialize(prefs.getString("saved_updateinfo", ""));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
