/*
 * Static facade that tracks app sessions and user events and sends them through a single shared
 * ADBrixTracer. startSession must run first: it stores the application context, builds the tracer
 * from manifest meta-data on first use, flushes pending conversions and buffered events, and then
 * opens or continues a session. endSession closes the session and uploads buffered events and
 * demographics. Events are encoded as JSON fragments and kept in the "activityForTracking"
 * SharedPreferences until a flush. Session timing uses elapsedRealtime, a nesting counter and a
 * one-minute window, so an end followed quickly by a start counts as one session.
 */
package com.igaworks.adbrixtracersdk.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.cores.ATUpdateLog;
import com.igaworks.adbrixtracersdk.cores.AdPOPcornTracer2;
import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.db.ActivityDAOForRestore;
import com.igaworks.adbrixtracersdk.db.CPESessionImpressionDAO;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;
import com.igaworks.adbrixtracersdk.standalone.OpenUDID_manager;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>ADBrixManager</b> comes with the APIs that lets you track sessions, retentions and user events.
 * You need to call the startSession() API of the ADBrixManager as soon as a user launches your app.
 * </p>
 */
public class ADBrixManager {

	private static String TAG = "ADBrixManager";

	/**
	 * Demographic JSON strings saved while appContext is still null; endSession moves them into
	 * the "demoForTracking" preferences and empties the list.
	 */
	private static List localDemographicInfo;
	
	/**
	 * Single tracer shared by every call; createTracerInstance builds it once and afterwards only
	 * rebinds it to the latest context.
	 */
	private static ADBrixTracer tracerInstance = null;
    /**
     * Request parameters set up in startSession or init and passed to every tracer call; the other
     * methods assume it is already set.
     */
    private static ATRequestParameter parameter;
    
    /**
     * Configuration read from manifest meta-data by createTracerInstance; the empty defaults stay
     * in place when the matching keys are missing.
     */
    private static String appkey = "";
    private static String hashkey = "";
    private static String marketInfo = "";
    /**
     * Forced to false when use_test_server is true.
     */
    private static boolean security_enable = false;
    private static boolean test_server_enable = false;
    /**
     * Set only by startSession. Every other public call logs an error and returns while it is
     * null, except the demographic setters, which buffer instead.
     */
    private static Context appContext;    	
    
    /**
     * Timestamps in milliseconds from SystemClock.elapsedRealtime. endTimer holds the time of the
     * last closing endSession, or 0 when no end is pending; startSession compares against it.
     */
    private static long startSession = 0;
    private static long endSession = 0;
    private static long endTimer = 0;
    /**
     * Duration in milliseconds of the last closed session. startSession reuses it to find and drop
     * that session's buffered end record when the session is continued.
     */
    private static long endSessionParam = 0;
    /**
     * Continuation window: 1000 * 60 = 60000 ms, one minute.
     */
    private static long ContinueSessionMillis = 1000 * 60;
	/**
	 * True when startSession opens a new session, which increments the launch count and clears
	 * stored impression data.
	 */
	private static boolean shouldSendCompleteCall = false;
    /**
     * Number of startSession calls not yet matched by endSession. It grows only when
     * enableDetailAdbrix is true; otherwise it stays 0 and each start is judged by endTimer alone.
     */
    private static int session_stack_count = 0;
    private static boolean enableDetailAdbrix = false;
    
    /**
     * Group and activity of the last recorded event, written into the next event as prev_group and
     * prev_activity. Session end events do not update them, so a continued session chains from the
     * event before the end.
     */
    private static String prev_activity = "";
    private static String prev_group = "";
	
	/**
	 * Sends a referrer call with an empty event list. It uses the stored appContext, not the
	 * argument, so startSession must have run before.
	 */
	public static void onReceiveRefferel(Context context){
		if(appContext == null){
			Log.e("IGAW_QA", "ADBrixManager > application context error, please check context value. startSession() should be called at least once." );
			return;
		}
		ADBrixTracer adbrixTracker = ADBrixManager.createTracerInstance(appContext);		
		adbrixTracker.referrerCallForADBrix(parameter, appContext, new ArrayList<String>());		
	}
	
	
	/**
	 * Builds the tracer and a fresh parameter object. createTracerInstance must run first because
	 * on its first call it fills appkey, marketInfo, security_enable and hashkey, which are then
	 * copied into the parameter.
	 */
	private static void init(Context context) {

		Log.d("TracerLauncher", "init");
		ADBrixManager.tracerInstance = ADBrixManager.createTracerInstance(context);
		ADBrixManager.parameter = new ATRequestParameter(context);

        
		ADBrixManager.parameter.setAppKey(appkey);
		ADBrixManager.parameter.setMc(appkey);
		ADBrixManager.parameter.setActivityName("start");
		
	    
        ADBrixManager.parameter.setMarketPlace(marketInfo);
        ADBrixManager.parameter.setSecurity_enable(security_enable);
        
        ADBrixManager.parameter.setHashkey(hashkey);
	}

	/**
	 * Returns the shared tracer, only rebinding its context when it already exists. On first use
	 * it reads the application meta-data, creates the tracer and resets the session counter. Any
	 * failure, such as a missing package, missing meta-data or a value of the wrong type for the
	 * casts, is rethrown as a RuntimeException.
	 */
	private static ADBrixTracer createTracerInstance(Context context){
		
		if (ADBrixManager.tracerInstance != null) {
			ADBrixManager.tracerInstance.setContext(context);
			return ADBrixManager.tracerInstance;
		} else {
			try {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);								

				// With the adPOPcorn_enable_adbrix_tracking key present, the adPOPcorn keys are
				// used and that key's Boolean value decides detailed tracking. With only
				// adPOPcorn_media_key, detailed tracking is off. Otherwise tracer_* keys win over
				// adbrix_* keys, the market defaults to "google", and detailed tracking is on.
				if(applicationInfo.metaData.containsKey("adPOPcorn_enable_adbrix_tracking")){
					appkey = (String) applicationInfo.metaData.get("adPOPcorn_media_key");
					hashkey = (String) applicationInfo.metaData.get("adPOPcorn_hash_key");
					marketInfo = (String) applicationInfo.metaData.get("adPOPcorn_market_info");										
					
					enableDetailAdbrix = (Boolean)applicationInfo.metaData.get("adPOPcorn_enable_adbrix_tracking");
					
					Log.d("IGAW_QA", "ADBrixManager > 1. ADPOPCORN meta-data used in sdk instead of adbrix meta-data." );					
				}else if(applicationInfo.metaData.containsKey("adPOPcorn_media_key")){
					appkey = (String) applicationInfo.metaData.get("adPOPcorn_media_key");
					hashkey = (String) applicationInfo.metaData.get("adPOPcorn_hash_key");
					marketInfo = (String) applicationInfo.metaData.get("adPOPcorn_market_info");
					
					enableDetailAdbrix = false;
					
					Log.d("IGAW_QA", "ADBrixManager > 2. ADPOPCORN meta-data used in sdk instead of adbrix meta-data." );					
				}else{					
					// A key found under neither name leaves the previous value in place, which is
					// initially the empty string.
					if(applicationInfo.metaData.containsKey("tracer_app_key")){
						appkey = String.valueOf(applicationInfo.metaData.get("tracer_app_key"));
					}else if(applicationInfo.metaData.containsKey("adbrix_app_key")){
						appkey = String.valueOf(applicationInfo.metaData.get("adbrix_app_key"));
					}
					
					if(applicationInfo.metaData.containsKey("tracer_hash_key")){
						hashkey = String.valueOf(applicationInfo.metaData.get("tracer_hash_key"));
					}else if(applicationInfo.metaData.containsKey("adbrix_hash_key")){
						hashkey = String.valueOf(applicationInfo.metaData.get("adbrix_hash_key"));
					}
					
					if(applicationInfo.metaData.containsKey("tracer_market_info")){
						marketInfo = String.valueOf(applicationInfo.metaData.get("tracer_market_info"));					
					}else if(applicationInfo.metaData.containsKey("adbrix_market_info")){
						marketInfo = String.valueOf(applicationInfo.metaData.get("adbrix_market_info"));
					}else {
						marketInfo = "google";						
					}
					
					enableDetailAdbrix = true;
					
					Log.d("IGAW_QA", "ADBrixManager > 3. ADBRIX meta-data used in sdk." );					
				}

				if(applicationInfo.metaData.containsKey("tracer_high_security")){
					security_enable = (Boolean)applicationInfo.metaData.get("tracer_high_security");
				}else{
					security_enable = false;
				}

				// A test server setting of true turns security off whatever tracer_high_security
				// said. For example, tracer_high_security=true plus use_test_server=true gives
				// security_enable false.
				if(applicationInfo.metaData.containsKey("use_test_server")){
					test_server_enable = (Boolean)applicationInfo.metaData.get("use_test_server");
					security_enable = test_server_enable ? false : security_enable;
				}else{
					test_server_enable = false;
				}

				ADBrixManager.tracerInstance = new com.igaworks.adbrixtracersdk.cores.ADBrixTracer(appkey, hashkey, marketInfo, security_enable, test_server_enable, context);
			    OpenUDID_manager.sync(context);	
			    
				session_stack_count = 0;
			    
				Log.d("IGAW_QA", "ADBrixManager > version : " + ATUpdateLog.VERSION );
				
				Log.d("IGAW_QA", "ADBrixManager > appkey : " + appkey );
				Log.d("IGAW_QA", "ADBrixManager > marketInfo : " + marketInfo );
				Log.d("IGAW_QA", "ADBrixManager > enableDetailAdbrix : " + enableDetailAdbrix );				
				
			    return ADBrixManager.tracerInstance;
			    
			} catch (Exception e) {
				throw new RuntimeException(e);
			}			
		}
	}
	
			
	/**
	 * Opens or continues a session; call it when an activity starts, paired with endSession. The
	 * order matters: context and tracer come first, then the parameter, then pending conversions,
	 * then the flush of buffered events, and only then the new session start event, so that event
	 * lands in an emptied buffer.
	 */
	public static void startSession(Context context) {
		ADBrixManager.appContext = context;
		
		ADBrixManager.tracerInstance = ADBrixManager.createTracerInstance(appContext);

		
		Log.d("IGAW_QA", "ADBrixManager > startSession() : statck_count :" + session_stack_count );
				
		// The parameter object is fetched again and refreshed with the current configuration on
		// every start.
		ADBrixManager.parameter = ATRequestParameter.getATRequestParameter(appContext);

		ADBrixManager.parameter.setAppKey(appkey);
		ADBrixManager.parameter.setMc(appkey);
		ADBrixManager.parameter.setActivityName("start");
		
		ADBrixManager.parameter.setMarketPlace(marketInfo);
	    ADBrixManager.parameter.setSecurity_enable(security_enable);
	    ADBrixManager.parameter.setHashkey(hashkey);
		
	    ADBrixManager.tracerInstance.initCustomIcon();
	    
		// Four or more unmatched starts are treated as a pairing error. The counter and end time
		// are reset, so this call opens a new session: count 4 becomes 0, endTimer 0, and
		// shouldSendCompleteCall is then true.
		if(session_stack_count >=4 ){
			Log.e(TAG, "The startSession API is called continuously without endSession API. Please make sure that the startSession and endSession API is called as a pair of an activity unit");
			Log.e("IGAW_QA", "ADBrixManager > startSession() : The startSession API is called continuously without endSession API. Please make sure that the startSession and endSession API is called as a pair of an activity unit");
			
			session_stack_count = 0;
			endTimer = 0;
		}
	    
		boolean isContinueSession = false;
		if(session_stack_count == 0){
			if(endTimer > 0){	// a start soon after the last end continues the previous session
				long currentTick = SystemClock.elapsedRealtime();		
				// Worked example: end at 100000 ms and start at 130000 ms gives a gap of 30000 ≤
				// 60000, so the session continues and startSession keeps its old value. A start at
				// 170000 ms gives a gap of 70000 > 60000 and opens a new session.
				if((currentTick - endTimer) > ContinueSessionMillis){
					shouldSendCompleteCall = true;
					startSession = SystemClock.elapsedRealtime();
				}else{
					shouldSendCompleteCall = false;
					isContinueSession = true;
				}
			}else {
				shouldSendCompleteCall = true;				
				startSession = SystemClock.elapsedRealtime();
			}
		}else{
			// a session is still open, so this start belongs to it
			shouldSendCompleteCall = false;
			isContinueSession = true;
		}
		
				
		if (shouldSendCompleteCall ) {
			ADBrixManager.parameter.increaseAppLaunchCount();
			CPESessionImpressionDAO.getInstance().clearImpressionData(appContext);
		}
		
		// 전환완료 리퀘스트 
        ArrayList<String> completeConversions = parameter.getCompleteConversions();
        // Any conversion keys the parameter reports as complete are passed to the tracer in one
        // call.
        if(completeConversions != null && completeConversions.size() > 0)
            tracerInstance.completeCPECallForADBrix(ADBrixManager.parameter, context, completeConversions);
        
        // 저장되어 있는 재전송전환정보 
        ConversionDAOForRetryCompletion conversionDAOForRetryCompletion = ConversionDAOForRetryCompletion.getDAO(context);
        // Stored retry conversions already tried 3 or more times are removed from the store and
        // not sent; the rest are sent in one call. For example, retry counts 1, 3 and 2 give two
        // keys sent and one removed.
        List<RetryCompleteConversion> retryCompleteConversions = conversionDAOForRetryCompletion.getRetryConversions();
        if(retryCompleteConversions != null && retryCompleteConversions.size() > 0){
        	AdbrixLogger.Logging(context, TAG, "cpe complete retry start, the num of conversion = " + retryCompleteConversions.size(), 3);
        	ArrayList<String> retryCompleteConversionKeys = new ArrayList<String>();
        	for(RetryCompleteConversion conversion : retryCompleteConversions){
        		if(conversion.getRetryCount() >= 3){
        			conversionDAOForRetryCompletion.removeRetryCount(conversion.getConversionKey());
        			AdbrixLogger.Logging(context, TAG, "cpe complete retry failed 3 times, conversionKey = " + conversion.getConversionKey(), 3);				
        		} else{
        			retryCompleteConversionKeys.add(conversion.getConversionKey());
        			AdbrixLogger.Logging(context, TAG, "cpe complete retry, conversionKey = " + conversion.getConversionKey(), 3);
        		}
        	}
        	tracerInstance.completeCPECallForADBrix(ADBrixManager.parameter, context, retryCompleteConversionKeys);
        }
		
		// Flushes the events buffered since the last flush. The whole store is cleared even when
		// some entries are filtered out.
		SharedPreferences activitySharedPref = ADBrixManager.appContext.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE);
		Collection<?> a_values = activitySharedPref.getAll().values();

		if (a_values.size() != 0) {

			Iterator<?> a_iter = a_values.iterator();

			ArrayList<String> activityData = new ArrayList<String>();


			while (a_iter.hasNext()) {
				String data = (String) a_iter.next();

				// When continuing after a closed session, that session's buffered end record is
				// recognised by its param, the duration saved in endSessionParam, and dropped, so
				// the server sees one session. In any other case every record is sent and
				// endSessionParam is reset.
				if(session_stack_count == 0 && isContinueSession){
					String string = "\"group\":\"session\",\"activity\":\"end\",\"param\":\"" + endSessionParam + "\"";
					if(data.contains(string)){
						Log.d("IGAW_QA", "ADBrixManager > startSession : keep session!!!" );
					}else {
						activityData.add(data);
					}
				}else{
					activityData.add(data);
					endSessionParam = 0;
				}

			}
			
			Editor editor2 = activitySharedPref.edit();
			editor2.clear();
			editor2.commit();
			if (activityData.size() > 0){
				tracerInstance.trackingForADBrix(ADBrixManager.parameter, ADBrixManager.appContext, activityData);

			}
		}
		
		// A continued session emits no new start event; the start is only added to
		// ActivityDAOForRestore, and prev_activity and prev_group keep their values.
		tracerInstance.getScheduleForADBrix(parameter, appContext);
		if(isContinueSession == false){
			prev_activity = "";
			prev_group = "";
			
			activity("session", "start", null, ADBrixManager.appContext);
		}else{
			ActivityDAOForRestore activityDAO = ActivityDAOForRestore.getDAO(context);	
	    	activityDAO.addItem("session","start");
		}
		// Clearing endTimer means a later start with no endSession in between is not matched
		// against a stale end time and opens a new session.
		endTimer = 0;
		
		
		if(enableDetailAdbrix)
			session_stack_count++;
		
		
	}

    /**
     * Sets the activity id on the shared tracer, which is usable as an AdPOPcornTracer2, and
     * reinitialises its custom icon.
     */
    private static void activity(String activityId, Context context){
    	AdPOPcornTracer2 tracer = createTracerInstance(context);
    	tracer.setActivityId(activityId);
    	tracer.initCustomIcon();
    }

    /**
     * Escapes a string for use inside a JSON string literal: JSONObject.quote wraps and escapes
     * it, and the outer quotes are stripped, so a"b becomes a\"b. Null yields the text null, which
     * callers then wrap in quotes.
     */
    private static String jsonEscape(String s){
    	if(s == null)
    		return "null";
    	String quoted = JSONObject.quote(s);
    	return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Records one event. It builds a JSON object body without braces, buffers it in
     * "activityForTracking", may send a referrer call, updates prev_activity and prev_group, and
     * runs the conversion completion check. The buffered event is uploaded later by a startSession
     * or endSession flush.
     */
    private static void activity(String group, String activityName, String param, Context context){
    	Log.d(TAG, "activity() API >> group : " + group + " activityName : " + activityName);
    	
    	if(appContext == null){
			Log.e("IGAW_QA", "ADBrixManager > application context error, please check context value. startSession() should be called at least once." );
			return;
		}
    	
    	ADBrixTracer adbrixTracker = ADBrixManager.createTracerInstance(appContext);
    	    	
    	Date wDate =  Calendar.getInstance().getTime();
		
		// Timestamp to the second. Because the record is both key and value in preferences, an
		// identical event with the same prev fields in the same second overwrites the earlier one.
		String dateStr = String.format("%s", new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(wDate));	
		
		Log.d("IGAW_QA", "ADBrixManager > called activity() : prev_activity :" + prev_activity + " prev_group : " + prev_group);
		Log.d("IGAW_QA", "ADBrixManager > called activity() : activity :" + activityName + " param : " + param + " created_at : " + dateStr);
		
		String itemVal = "";
		
		// Both branches produce the same fields, in the same order. A null param is written as an
		// empty string rather than the text null.
		if(param != null)
			itemVal = new StringBuilder(itemVal).append("\"prev_group\":").append("\"").append(jsonEscape(prev_group)).append("\"").append(",").append("\"prev_activity\":").append("\"").append(jsonEscape(prev_activity)).append("\",").append("\"group\":").append("\"").append(jsonEscape(group)).append("\"").append(",").append("\"activity\":").append("\"").append(jsonEscape(activityName)).append("\"").append(",").append("\"param\":").append("\"").append(jsonEscape(param)).append("\"").append(",").append("\"created_at\":").append("\"").append(dateStr).append("\"").toString();
		else
			itemVal = new StringBuilder(itemVal).append("\"prev_group\":").append("\"").append(jsonEscape(prev_group)).append("\"").append(",").append("\"prev_activity\":").append("\"").append(jsonEscape(prev_activity)).append("\",").append("\"group\":").append("\"").append(jsonEscape(group)).append("\"").append(",").append("\"activity\":").append("\"").append(jsonEscape(activityName)).append("\"").append(",").append("\"param\":").append("\"").append("\"").append(",").append("\"created_at\":").append("\"").append(dateStr).append("\"").toString();
		
		
		String key = itemVal;
		String value = itemVal;

		SharedPreferences sharedPref = context.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE);
		Editor editor = sharedPref.edit();
		editor.putString(key, value);
		editor.commit();
		
		// The "fts" flag in "firstStart" marks that the first session has ended. Once it is set,
		// each session start sends a referrer call carrying just that start record.
		SharedPreferences firstStartSharedPref = context.getSharedPreferences("firstStart", Context.MODE_PRIVATE);
			
		if(firstStartSharedPref.contains("fts") == true){
			if(group.equals("session") && activityName.equals("start")){
				ArrayList<String> loaclActivityData = new ArrayList<String>();
				loaclActivityData.add(value);

				adbrixTracker.referrerCallForADBrix(parameter, appContext, loaclActivityData);
			}		
		}else{
		
			if(enableDetailAdbrix){
				// Before the flag is set and with detailed tracking on, the first session end sets
				// it. If a referral key is known, every buffered record plus this end record is
				// sent; the end record is added only if not already in the list.
				if(group.equals("session") && activityName.equals("end")){
					Editor firstSessionEditor = firstStartSharedPref.edit();
					firstSessionEditor.putBoolean("fts", true);
					firstSessionEditor.commit();				
					
					if(parameter.getReferralKey() != null){
						ArrayList<String> activityData = new ArrayList<String>();	
						
						SharedPreferences activitySharedPref = appContext.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE);
						Collection<?> a_values = activitySharedPref.getAll().values();
						
						if(a_values.size() != 0){
							Iterator<?> a_iter = a_values.iterator();		
							
							while (a_iter.hasNext()) {
								String data = (String) a_iter.next();	
								Log.d("IGAW_QA", "ADBrixManager > endSession >> send activity : " + data );
								activityData.add(data);
								
							}
							
						}
						if(activityData.contains(value) == false){
							activityData.add(value);
						}
						adbrixTracker.referrerCallForADBrix(parameter, appContext, activityData);
					
					}
				}
				
			}else{
				// Without detailed tracking the flag is not set in this method, and each session
				// start sends its single record as a referrer call.
				if(group.equals("session") && activityName.equals("start")){
					ArrayList<String> loaclActivityData = new ArrayList<String>();
					loaclActivityData.add(value);

					adbrixTracker.referrerCallForADBrix(parameter, appContext, loaclActivityData);
				}
			}
		}
		if(!(group.equals("session") && activityName.equals("end"))){
			prev_activity = activityName;
			prev_group = group;
		}
		
		//retriving retention/conversion keys
		CPECompletionHandler.checkAndComplete(context, group, activityName, parameter, tracerInstance, null);

		
	}
    
	/**
	 * Closes one level of session nesting. Only when the count reaches 0 does it close the
	 * session: it stores endTimer and the duration, flushes buffered events, and then records the
	 * session end event, which therefore stays buffered until the next startSession flush.
	 * Demographics are handled on every call.
	 */
	public static void endSession() {
		Log.d(TAG, "endSession : statck_count : " + session_stack_count);
		
		if(appContext == null){
			Log.e("IGAW_QA", "ADBrixManager > application context error, please check context value. startSession() should be called at least once." );
			return;
		}
		
		ADBrixTracer adbrixTracker = ADBrixManager.createTracerInstance(appContext);
		
		endSession = SystemClock.elapsedRealtime();
		
		// The decrement is clamped at 0, so an extra endSession without a matching start keeps the
		// count at 0 and still closes the session.
		session_stack_count = ((session_stack_count > 0)?session_stack_count-1:0);
		long sessionSecond = 0;
		
		if(session_stack_count == 0){
			endTimer = endSession;
			// The duration is in milliseconds because both ends come from elapsedRealtime. For
			// example, a start at 50000 and an end at 170000 give 120000.
			sessionSecond = endSession - startSession;
			endSessionParam = sessionSecond;
		}else{
			endTimer = 0;
			sessionSecond = 0;
		}
		
		if (session_stack_count == 0){
			
			SharedPreferences activitySharedPref = appContext.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE);
			Collection<?> a_values = activitySharedPref.getAll().values();

			if (a_values.size() != 0) {
				Iterator<?> a_iter = a_values.iterator();

				ArrayList<String> activityData = new ArrayList<String>();


				while (a_iter.hasNext()) {
					String data = (String) a_iter.next();
					Log.d("IGAW_QA", "ADBrixManager > endSession >> send activity : " + data );
					activityData.add(data);
					
				}
				
				Editor editor = activitySharedPref.edit();
				editor.clear();
				editor.commit();
				
				if(activityData.size() > 0){
					adbrixTracker.trackingForADBrix(ADBrixManager.parameter, appContext, activityData);
				}
			}
		}
		
		
		//demograhpic
		SharedPreferences demoSharedPref = appContext.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE);
		
		// Demographics set before startSession were buffered in memory. They are moved into the
		// tracked store here, keyed by demo_key. save_demographic escapes key and value, so each
		// buffered entry parses.
		if(localDemographicInfo != null && localDemographicInfo.size() > 0){
			Editor editor = demoSharedPref.edit();
			try{
				for(int index = 0; index < localDemographicInfo.size(); index++) {
					String bufferString = (String)localDemographicInfo.get(index);
					JSONObject bufferJSONObject = new JSONObject(bufferString);
					editor.putString(bufferJSONObject.getString(("demo_key")), bufferString);
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
			// Committed even after a JSONException, so entries put before the bad one are kept;
			// the whole buffer is cleared either way.
			editor.commit();
			localDemographicInfo.clear();
		}
		
		// Sent whenever the tracked store holds anything, on every endSession and not only when a
		// session closes.
		if(demoSharedPref.getAll().values().size() != 0){
			adbrixTracker.demographicCallForADBrix(parameter, appContext);
		}
		
		// The end record carries the duration as its param. startSession later matches this value
		// through endSessionParam.
		if(session_stack_count == 0)
			activity("session", "end", Long.toString(sessionSecond), appContext);
				
	}
	
	/**
	 * Tracks a retention event.
	 * 
	 * @param retentionString : name that identifies the retention event
	 */
	public static void retention(String retentionString) {
		activity("ret", retentionString, null, appContext);
	}
	
	/**
	 * Same as above, with the detail string stored as the event param.
	 */
	public static void retention(String retentionString, String retentionDetail) {
		activity("ret", retentionString, retentionDetail, appContext);
	}
	
	/**
	 * Tracks a buy conversion.
	 * 
	 * @param conversionName : Signiture that identifies conversion
	 */
	public static void buy(String conversionName) {
		activity("buy", conversionName, null, appContext);
	}
	
	public static void buy(String conversionName , String conversionDetail) {
		activity("buy", conversionName, conversionDetail, appContext);
	}
	
	/**
	 * Tracks a viral conversion.
	 * 
	 * @param conversionName : Signiture that identifies conversion
	 */
	public static void viral(String conversionName) {
		activity("viral", conversionName, null, appContext);
	}

	public static void viral(String conversionName , String conversionDetail) {
		activity("viral", conversionName, conversionDetail, appContext);
	}
	
	/**
	 * Tracks a first time experience conversion.
	 * 
	 * @param conversionName : Signiture that identifies conversion
	 */
	public static void firstTimeExperience(String conversionName) {
		activity("fte", conversionName, null, appContext);		
	}
	
	public static void firstTimeExperience(String conversionName , String conversionDetail) {
		activity("fte", conversionName, conversionDetail, appContext);		
	}

	/**
	 * Tracks a custom event.
	 * 
	 * @param activityName : name of the event in the "custom" group
	 */
	public static void custom(String activityName) {
		activity("custom", activityName, null, appContext);
	}

	/**
	 * Uses the caller's group name as given; custom(activityName) is this call with the group
	 * "custom".
	 */
	public static void custom(String group, String activityName) {
		activity(group, activityName, null, appContext);
	}

	public static void custom(String group, String activityName, String param) {
		activity(group, activityName, param, appContext);
	}

	/**
	 * Tracks an error.
	 * 
	 * @param errorName : Signiture
	 */
	public static void error(String errorName, Exception ex) {
		// A null exception message becomes an empty param in the record.
		activity("error", errorName, ex.getMessage(), appContext);
	}
	
	public static void error(String errorName , String errorDetail) {
		activity("error", errorName, errorDetail, appContext);
	}

	/**
	 * Set the user unique ID string.
	 * 
	 * @param user_id
	 *            type:String
	 */
	public static void setUserId(String user_id) {		
		save_demographic("userId", user_id);		
	}

	/**
	 * Set the user's age.
	 * 
	 * @param age  type:int
	 */
	public static void setAge(int age) {
		// Age and gender are stored as decimal strings, so setAge(30) stores "30".
		save_demographic("age", Integer.toString(age));
	}

	/**
	 * Set the user's gender.
	 * 
	 * @param gender
	 *            type:int
	 */
	public static void setGender(int gender) {		
		save_demographic("gender", Integer.toString(gender));
	}

	/**
	 * Set various demographic information parameters as Key-value pair 
	 * 
	 * @param key
	 * @param value
	 */
	public static void setDemographic(String key, String value) {
		save_demographic(key, value);
	}
	
	/**
	 * Encodes the pair as {"demo_key":"k","demo_value":"v"} with both parts escaped; key age and
	 * value 30 give {"demo_key":"age","demo_value":"30"}. With a context it writes to both
	 * "persistantDemoForTracking" and "demoForTracking", keyed by the raw key, so a second value
	 * for the same key replaces the first. Without a context it buffers the string in
	 * localDemographicInfo for endSession.
	 */
	private static void save_demographic(String key, String value){
		Log.d("IGAW_QA" , "ADBrixManager > save_demographic() >> key "  + key + " value : " + value);
		String demoString = "";		
		demoString = new StringBuilder(demoString).append("{").append("\"demo_key\":").append("\"").append(jsonEscape(key)).append("\"").append(",").toString();
		demoString = new StringBuilder(demoString).append("\"demo_value\":").append("\"").append(jsonEscape(value)).append("\"").append("}").toString();
		
		//persist demographic data
		if(appContext != null){
			SharedPreferences dpubsharedPref = appContext.getSharedPreferences("persistantDemoForTracking", Context.MODE_PRIVATE);
			Editor pubeditor = dpubsharedPref.edit();
			pubeditor.putString(key, demoString);
			pubeditor.commit();
		}
		
		
		if(appContext == null){
			if(localDemographicInfo == null)
				localDemographicInfo = new ArrayList();
			// Buffered entries may repeat a key; endSession applies them in order, so the last
			// value wins.
			localDemographicInfo.add(demoString);			
		}else{
			SharedPreferences sharedPref = appContext.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE);			
			Editor editor = sharedPref.edit();	
			editor.putString(key, demoString);
			editor.commit();
		}
		
	}
	
}
