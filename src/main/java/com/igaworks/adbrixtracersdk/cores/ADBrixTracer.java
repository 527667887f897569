/*
 * Sends tracking, demographic, referrer, schedule and completion requests to a tracker server on
 * background threads, then handles the JSON replies on the handler's thread. Each request method
 * builds an encrypted parameter from ATRequestParameter and starts an HttpThreadForPostTracking
 * tagged with a callback id. The thread posts the form and hands the body to HttpThreadHandler as
 * a Message whose what field is that id, and handleMessage dispatches it to the matching callback.
 * Callbacks update SharedPreferences stores, the static scheduleList and completeCampaignList, and
 * the isLiveCampaign state. callbackCompleteCPE reads toast settings from scheduleList, so its
 * toasts only appear once a schedule has been loaded.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.json.JSON2ScheduleConverter;
import com.igaworks.adbrixtracersdk.model.CPESchedule;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>ADBrixTracer</b> sends the ADBrix tracking calls and handles their responses.
 * </p>
 */
public class ADBrixTracer extends AdPOPcornTracer2{

	/**
	 * Initial value of domain; each request method reads domain when it builds its URL.
	 */
	private final static String DOMAIN_LIVE_V1 	= "http://api.tracker.example/v1/"; 
	
	// Stage for testing
	private final static String DOMAIN_STAGE 	= "http://203.0.113.77/v1/"; 
	
	// local test
	private final static String DOMAIN_TEST 	= "http://192.168.0.231/Adbrix.Conversion.Web/"; 
	/** Setting: the tracker server base (a run may point it at this machine); read at each call. */
	public static String domain = DOMAIN_LIVE_V1;
	
	/**
	 * Http Request URL
	 */
	private final String TRACKING_REQUEST_URL_FOR_ADBrix 			= "tracking";
	/**
	 * These paths are appended to domain; COMPLETE_REQUEST_URL_FOR_ADBrix is absolute and is used
	 * as it stands by completeCallForADBrix.
	 */
	private final String DEMOGRAPHIC_REQUEST_URL_FOR_ADBrix 		= "tracking/SetUserDemographic";
	private final String COMPLETE_REQUEST_URL_FOR_ADBrix 			= "http://staging.vendor.example/adpopcorn/2/api/mobile/mobileservice.svc/eventcomplete";
	private final String REFERRER_REQUEST_URL_FOR_ADBrix 			= "conversion/GetReferral";
	private final String SCHEDULE_REQUEST_URL_FOR_ADBrix 			= "Campaign/GetSchedule";
	private final String COMPLETE_CPE_REQUEST_URL_FOR_ADBrix 		= "Campaign/Complete";

	/**
	 * HTTP Response message CallBack ID
	 */
	private final static int TRACKING_CALLBACK 			= 0;
	/**
	 * Each id serves twice: HttpThreadForPostTracking uses it as the request type to pick timeouts
	 * and post fields, and it becomes Message.what for handleMessage, so the values must stay
	 * distinct.
	 */
	private final static int COMPLETE_CALLBACK 			= 1;
	private final static int DEMOGRAPHIC_CALLBACK 		= 2;
	private final static int NETWORK_ERROR 				= 3;
	private final static int RESPONSE_ERROR 			= 4;
	private final static int REFERRER_CALLBACK 			= 5;
	private final static int SCHEDULE_CALLBACK 			= 6;
	private final static int COMPLETE_CPE_CALLBACK 		= 7;

	/**
	 * Members for <b>Label</b> of Converting Json format whose return value is shown in <b>String</b>.
	 */
	private final String RESULT 							= "Result";
	/**
	 * JSON keys read from server responses by the callback methods.
	 */
	private final String DATA 	 							= "Data";	
	private final String CONVERSION_KEY_LIST 				= "conversion_key_list";
	private final String REFERRALKEY 						= "referralKey";			
	private final String ADBRIX_USER_NO 					= "user_no";
	private final String CONVERSION_RESULT	 				= "conversion_result";
	private final String CONVERSION_KEY	 					= "conversion_key";
	private final String RESULT_CODE	 					= "result_code";
	private final String RESULT_MSG	 						= "result_msg";
	private final String TOAST_MSG	 						= "toast_msg";
	
	/**
	 * Values for isLiveCampaign: LIVE when a successful complete reply lists campaign activity,
	 * NO_LIVE when it succeeds with an empty list, UNKNWON at construction and after any failure.
	 */
	private final int LIVE 									= 100;
	private final int NO_LIVE 								= 101;
	private final int UNKNWON								= 102;	
	private final String TAG								= "ADBrixTracer";

	
	static ATLogger adv_Log = new ATLogger();
	/**
	 * Static, so it is shared by every tracer instance; it is replaced only when a complete reply
	 * carries a non-empty activity list.
	 */
	private static List completeCampaignList;

	/**
	 * Set by callbackGetSchedule and read by callbackCompleteCPE and callbackReferrerADBrix; null
	 * until the first schedule parses, and a failed parse leaves the previous list in place.
	 */
	public static List scheduleList;
	
	private int isLiveCampaign;
	
	/**
	 * @param UserID
	 * @param appKey
	 * @param sdkVersion
	 * @param isDebug
	 */
	public ADBrixTracer(String UserID, String appKey, String sdkVersion, boolean isDebug, boolean testMode, Context context){
		super(UserID, appKey, sdkVersion, isDebug, testMode, context);
		
		// Start as UNKNWON until a complete reply says whether a campaign is live.
		setIsLiveCampaign(UNKNWON);
	}
	
	/**
	 * The parser analyses the response as soon as it is built; a JSONException reaches the
	 * caller's catch, which sets UNKNWON.
	 */
	private ATCampaignJsonParser parsingCompleteActivityJSON(String responseResult) throws JSONException{
				
		ATCampaignJsonParser ATCampaignJsonParser =  new ATCampaignJsonParser(responseResult);
		ATCampaignJsonParser.AnalyzeCampaignActivityResponse();
		
		return ATCampaignJsonParser;
	}
	
	/**
	 * Assign Complete milestone data which is used to check Complete Campaigns.
	 * @param completeCampaignList
	 */
	public static void setCompleteCampaignList(List completeCampaignList) {
		// Static setter, so the new list is visible to every instance.
		ADBrixTracer.completeCampaignList = completeCampaignList;
	}
	
	/**
	 * Complete data processing for ADBrix - result from complete call -> response
	 */
	public void callbackCompleteADBrix(String responseResult, ArrayList list){
		// A null response is turned into an exception so the catch below resets the live state to
		// UNKNWON and logs it.
		try{
			if(responseResult != null){
				adv_Log.Logging(TAG,"responseResult " + responseResult, 3);
			}else{
				throw new Exception("responseResult null Error");
			}
			ATCampaignJsonParser jsonParser = parsingCompleteActivityJSON(responseResult);
			
			// Only a successful reply updates the live state, clears the acknowledged activities
			// and may show the popup.
			if(jsonParser.getResult()){
		
				if(jsonParser.getCampaignActivity() != null && jsonParser.getCampaignActivity().size()>0){
					setCompleteCampaignList(jsonParser.getCampaignActivity());
					setIsLiveCampaign(LIVE);
				}else{
					setIsLiveCampaign(NO_LIVE);
				}
					
				if(list != null && list.size()>0){
				
					// Mode 0 is MODE_PRIVATE. Only keys that are present are removed, and all
					// removals are committed in one write.
					SharedPreferences sp = context.getSharedPreferences("activityForComplete", 0);
					SharedPreferences.Editor spe = sp.edit();
					
					for(int i=0; i<list.size(); i++){
						String act = (String) list.get(i);
						if(sp.contains(act)){
							spe.remove(act);
						}
					}
					spe.commit();
				}
			
				boolean isPopup = jsonParser.getIsPopUp();
				String title = jsonParser.getTitle();
				String message = jsonParser.getMessage();
				int maxStep = jsonParser.getMaxStep();
				int currentStep = jsonParser.getCurrentStep();
				if(isPopup){
					makeToastPopup(isPopup, title, message, maxStep, currentStep);
				}
			}else{
				// A false Result leaves the campaign state unknown rather than NO_LIVE.
				setIsLiveCampaign(UNKNWON);
			}

		}catch(Exception e){
			setIsLiveCampaign(UNKNWON);
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}

	/**
	 * Each conversion_result entry with code 1 is cached as completed and may show a toast. Any
	 * other code queues the key for retry through ConversionDAOForRetryCompletion. Either way the
	 * key is removed from the "completeConversions" store, while entries lacking conversion_key or
	 * result_code are skipped and stay stored.
	 */
	public void callbackCompleteCPE(String responseResult) {
		try {
			if(responseResult != null){
				Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > responseString : "+responseResult);
			}else{
				throw new Exception("responseResult null Error");
			}
			ATRequestParameter in = ATRequestParameter.getATRequestParameter(context);
			JSONObject json = new JSONObject(responseResult);
			// getBoolean throws when Result is missing, which the catch below only logs.
			boolean returnResult = (boolean) json.getBoolean(this.RESULT);
			
			if(returnResult){
				if(!json.isNull(this.DATA)){

					// getString returns text whether Data is a nested object or a string holding
					// JSON, so re-parsing works for both forms.
					String strdata     = json.getString(this.DATA);
					JSONObject data  	= new JSONObject(strdata);
					if(data.has(this.CONVERSION_RESULT)&&!data.isNull(this.CONVERSION_RESULT)){
						JSONArray arr = data.getJSONArray(this.CONVERSION_RESULT);

						SharedPreferences sp = context.getSharedPreferences("completeConversions", 0);
						SharedPreferences.Editor spe = sp.edit();
						
						for (int i=0; i < arr.length(); i++) {
							JSONObject jsonData = arr.getJSONObject(i);
							if(jsonData.has(CONVERSION_KEY)&&!jsonData.isNull(CONVERSION_KEY)&&jsonData.has(RESULT_CODE)&&!jsonData.isNull(RESULT_CODE)){
								String conversion_key = jsonData.getString(CONVERSION_KEY);
								int result_code = jsonData.getInt(RESULT_CODE);
								
								CPESchedule schedule = null;
								
								// A null scheduleList counts as empty. The first schedule whose
								// key matches wins, and schedule stays null when none does.
								for (CPESchedule cpeSchedule : scheduleList == null ? new ArrayList<CPESchedule>() : (List<CPESchedule>) scheduleList) {
									if(cpeSchedule.getConversionKey().equals(conversion_key)){
										schedule = cpeSchedule;
										break;
									}
								}
								if(result_code == 1){
									in.setConversionCache(conversion_key);
									String toast_msg = schedule == null ? null : schedule.getTrigger().getCompleteMessage();
									AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe > msg : "+toast_msg+", duration : "+(schedule == null ? 0 : schedule.getTrigger().getCompleteToastMSec()), 3);
									// The toast needs a matching schedule, a positive duration and
									// a message that is not empty and not the literal text "null".
									if(schedule != null && schedule.getTrigger().getCompleteToastMSec() >0 && toast_msg != null && toast_msg.length() > 0 && !toast_msg.equals("null")){
										final Toast t = Toast.makeText(context, toast_msg, Toast.LENGTH_SHORT);
										t.show();
										// keep showing the toast for the configured duration
									    new CountDownTimer(schedule.getTrigger().getCompleteToastMSec(), 100) {
									       public void onTick(long millisUntilFinished) {
									    	   t.show();
									       }
									       public void onFinish() {
									          t.show();
									       }
									    }.start();
									}
									AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe > key : "+conversion_key, 3);
								}else{
									// Any result code other than 1 is stored so the completion can
									// be retried later.
									ConversionDAOForRetryCompletion dao = ConversionDAOForRetryCompletion.getDAO(context);
									dao.updateOrInsertConversionForRetry(conversion_key);
								}
								// Committed once per entry, so keys handled before an exception
								// stay removed.
								spe.remove(conversion_key);
								spe.commit();	
							}
						}
					}
				}
			}else{
				adv_Log.Logging(TAG,"callbackReferrerADBrix "+" false", 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	
	/**
	 * Demographic data processing for ADBrix - result from demographic call -> response
	 */
	public void callbackDemographicADBrix(String responseResult){
		// On success the whole "demoForTracking" store is cleared, not just the values sent; on
		// failure it is kept for a later send.
		try{
			if(responseResult == null){
				throw new Exception("responseResult null Error");
			}			
			JSONObject json = new JSONObject(responseResult);
			boolean returnResult = (boolean) json.getBoolean(this.RESULT);
			
			if(returnResult){
				SharedPreferences sp = context.getSharedPreferences("demoForTracking", 0);
				SharedPreferences.Editor spe = sp.edit();
				spe.clear();
				spe.commit();
			}else{
				
				adv_Log.Logging(TAG,"callbackDemographicADBrix "+" false", 3);
			}			
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	
	/**
	 * Get CPE Schedule
	 */
	public void callbackGetSchedule(String responseResult){
		// A null response is logged as an error through the catch below, and no schedule is
		// loaded.
		try{
			if(responseResult != null){
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, callbackGetSchedule > responseString : "+responseResult, 3);
			}else{
				throw new Exception("responseResult null Error");
			}
			
			// A parse failure is caught here so that restoring CPE actions and prefetching images
			// still run, using whatever scheduleList held before.
			try{
				scheduleList = JSON2ScheduleConverter.json2Schedule(responseResult);
			}catch(Exception e){
				e.printStackTrace();
				adv_Log.Logging(TAG, new Throwable().getStackTrace(), e.getMessage(), 0);
				
			}
			
			ATRequestParameter adBrixTracerEnv = ATRequestParameter.getATRequestParameter(context);
			// Pending CPE actions are restored only once a referral key has been stored.
			if(adBrixTracerEnv.getReferralKey() != null && adBrixTracerEnv.getReferralKey().length()>0){
				CPECompletionHandler.restoreCPEAction(context, adBrixTracerEnv, scheduleList, this);
			}
					
			// Images are prefetched only for campaign type 3 with display type "image", into the
			// "imagecache" cache. Each download has its own try, so one failed URL does not stop
			// the rest.
			if(scheduleList != null && scheduleList.size()>0){
				for (CPESchedule cpeSchedule : (List<CPESchedule>) scheduleList) {
					if(cpeSchedule.getCampaignType() == 3&&cpeSchedule.getDisplayData() != null&&cpeSchedule.getDisplayData().getType().equals("image")){
						try {
							String url = cpeSchedule.getDisplayData().getUrl();
							CPECompletionHandler.getImageDownloader(context).download(url, null, null, null, new CPECompletionHandler.ImageLoader(url, null, ImageCacheFactory.getInstance().get("imagecache"), null));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}	
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	
	/**
	 * Referrer data processing for ADBrix - result from referrer call -> response
	 */
	public void callbackReferrerADBrix(String responseResult){
		// Stores the conversion keys, referral key and user number from a successful referrer
		// reply, then restores CPE actions if a schedule is already loaded.
		try{
			if(responseResult != null){
				Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > responseString : "+responseResult);
			}else{
				throw new Exception("responseResult null Error");
			}			
			
			ATRequestParameter adBrixTracerEnv = ATRequestParameter.getATRequestParameter(context);
			JSONObject json = new JSONObject(responseResult);
			boolean returnResult = (boolean) json.getBoolean(this.RESULT);
			
			if(returnResult){
				
				// getString throws if any of the three fields is missing. The catch then skips the
				// remaining steps, including the CPE restore, but keeps whatever was already
				// stored.
				if(!json.isNull(this.DATA)){
					
					//get data from response message and pass it to ADBrix class
					String strdata     = json.getString(this.DATA);
					JSONObject data  	= new JSONObject(strdata);
					// key value of	conversion_key_list from server
					JSONArray conversionKey = new JSONArray(data.getString(this.CONVERSION_KEY_LIST));
					for(int i = 0; i < conversionKey.length(); i++){
						String key = conversionKey.getString(i);
						Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > key : "+key);
						// "-1" marks an empty slot and is never cached.
						if(!key.equals("-1")){
							adBrixTracerEnv.setConversionCache(key);
						}
					}				
					// referral key from callback message (response)
					String referralKey = data.getString(this.REFERRALKEY);
					Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > referralKey : "+referralKey);
					// A "-1" referral key is not stored, so referrerCallForADBrix still sees "-1"
					// or "unknown" and will send the referral call again.
					if(!referralKey.equals("-1")){
						adBrixTracerEnv.setADBrixUserInfo_ReferralKey(referralKey);
					}
					// Adbrix user number from callback message (response)
					String adbrix_user_no = data.getString(this.ADBRIX_USER_NO);
					Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > adbrix_user_no : "+adbrix_user_no);
					// The user number is stored on every successful reply, together with the
					// current time in milliseconds.
					adBrixTracerEnv.setADBrixUserInfo(adbrix_user_no, System.currentTimeMillis());
				}
				
				// This runs after the referral data is stored, so restoreCPEAction sees the
				// updated parameters.
				if(scheduleList != null && scheduleList.size()>0){
					ATRequestParameter in = ATRequestParameter.getATRequestParameter(context);
					CPECompletionHandler.restoreCPEAction(context, in, scheduleList, this);
				}
			}else{
				adv_Log.Logging(TAG,"callbackReferrerADBrix "+" false", 3);
			}			
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	
	/**
	 * Tracking data processing for ADBrix - result from tracking call -> response
	 */
	public void callbackTrackingADBrix(String responseResult, ArrayList list, boolean timeOut){
		try{
			// With no body and timeOut true, every activity is queued in "activityForTracking"
			// under its own name as the key, so duplicates collapse. The exception then only logs
			// the error.
			if(responseResult == null || responseResult.equals("")){
				if(timeOut){
					SharedPreferences sp = context.getSharedPreferences("activityForTracking", 0);
					SharedPreferences.Editor spe = sp.edit();
					for(int i=0; i<list.size(); i++){
						String act = (String) list.get(i);
						spe.putString(act, act);
					}
					spe.commit();
				}
				throw new Exception("responseResult null Error");
			}
	
			//get data from response message and pass it to ADBrix class
			JSONObject json = new JSONObject(responseResult);
			
			boolean returnResult = (boolean) json.getBoolean(this.RESULT);
			
			// A body whose Result is false also re-queues the activities; a true Result stores
			// nothing.
			if(!returnResult && list != null && list.size() != 0){
				adv_Log.Logging(TAG,"responseResult "+responseResult , 3);
				// keep the activities so they can be sent again
				SharedPreferences sp = context.getSharedPreferences("activityForTracking", 0);
				SharedPreferences.Editor spe = sp.edit();
				
				for(int i=0; i<list.size(); i++){
					String act = (String) list.get(i);
					spe.putString(act, act);
				}
				
				spe.commit();
			}			
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}

	/**
	 * Posts to domain plus the CPE complete path, sending the app key as "k". It passes no
	 * activity list, so callbackCompleteCPE works from the response alone.
	 */
	public void completeCPECallForADBrix(ATRequestParameter  in, Context context, ArrayList act){
		String url = domain + COMPLETE_CPE_REQUEST_URL_FOR_ADBrix;
		try{
			HttpThreadForPostTracking thread = null;
			Log.d("ADBrixTracer", "completeCPECallForADBrix");
			// The tracking parameter builder is reused with the CPE actions in act, encrypted with
			// the hash key.
			String param = ATAESGetTrackParam.encrypt_hashkey(in.getTrackingParameterForADBrix(context, null, act), in.getHashkey());
			Log.d("IGAW_QA", "completeCPECallForADBrix > completeCPE call send.");
			thread = new HttpThreadForPostTracking(this, url, param, in.getAppkey(), null, COMPLETE_CPE_CALLBACK);
			WeakReference<HttpThreadForPostTracking> thr = new WeakReference<HttpThreadForPostTracking>(thread);			
			thr.get().setDaemon(true);
			thr.get().start();
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	
	/**
	 * Request complete data for ADBrix
	 */
	public void completeCallForADBrix(ATRequestParameter in, Context context, ArrayList act){
		try{
			HttpThreadForPostTracking thread = null;
			Log.d("ADBrixTracer", "completeCallForADBrix");
			String completeP = in.getCompleteParameterForADBrix(act);
			String param = ATAESGetTrackParam.encrypt_hashkey(completeP, in.getHashkey());
			thread = new HttpThreadForPostTracking(this, COMPLETE_REQUEST_URL_FOR_ADBrix,param, in.getAppkey(), act, COMPLETE_CALLBACK);
			WeakReference<HttpThreadForPostTracking> thr = new WeakReference<HttpThreadForPostTracking>(thread);			
			thr.get().setDaemon(true);
			thr.get().start();
		}catch(Exception e){
			// A failure to build or start the request also resets the live state to UNKNWON.
			setIsLiveCampaign(UNKNWON);
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	
	/**
	 * Sends the queued activities; callbackTrackingADBrix queues them again when the call fails.
	 */
	public void trackingForADBrix(ATRequestParameter in, Context context, ArrayList act){
		try{
			Log.d("ADBrixTracer", "trackingForADBrix");
			// In the thread's exception path, act is the list that postTrackingForSave hands back
			// for re-queuing.
			String param = ATAESGetTrackParam.encrypt_hashkey(in.getTrackingParameterForADBrix(context, null, act), in.getHashkey());
			HttpThreadForPostTracking thread = new HttpThreadForPostTracking(this, domain + TRACKING_REQUEST_URL_FOR_ADBrix, param, in.getAppkey(), act, TRACKING_CALLBACK);
			thread.setDaemon(true);
			thread.start();
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	/**
	 * Demographic data for ADBrix be sent.
	 */
	public void demographicCallForADBrix(ATRequestParameter in,Context context){
		// The demographic request uses encrypt rather than encrypt_hashkey and posts only the "j"
		// field.
		String url = domain + DEMOGRAPHIC_REQUEST_URL_FOR_ADBrix; 
		try{
			HttpThreadForPostTracking thread = null;
			Log.d("ADBrixTracer", "demoCallForADBrix");
			String param = ATAESGetTrackParam.encrypt(in.getDemographicParameter(), in.getHashkey());
			thread = new HttpThreadForPostTracking(this ,url, param, in.getAppkey(), null, DEMOGRAPHIC_CALLBACK);
			WeakReference<HttpThreadForPostTracking> thr = new WeakReference<HttpThreadForPostTracking>(thread);
			thr.get().setDaemon(true);
			thr.get().start();
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}
	
	public List getCompleteCampaignList() {
		return completeCampaignList;
	}

	public int getIsLiveCampaign() {
		return isLiveCampaign;
	}
	
	public void getScheduleForADBrix(ATRequestParameter in,Context context){
		// The schedule request sends the plain app key as both "k" and "j", with no encryption.
		String url = domain + SCHEDULE_REQUEST_URL_FOR_ADBrix; 
		try{
			HttpThreadForPostTracking thread = null;
			Log.d("ADBrixTracer", "getScheduleCallForADBrix");
			String param = in.getAppkey();
			Log.d("IGAW_QA", "getScheduleForADBrix > getSchedule call send.");
			thread = new HttpThreadForPostTracking(this ,url, param, in.getAppkey(), null, SCHEDULE_CALLBACK);
			WeakReference<HttpThreadForPostTracking> thr = new WeakReference<HttpThreadForPostTracking>(thread);
			thr.get().setDaemon(true);
			thr.get().start();
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}

	/**
	 * Request referrer call for ADBrix 
	 */
	public void referrerCallForADBrix(ATRequestParameter in, Context context, ArrayList act){
		// The parameter is encrypted before the check, but the request is only sent while the
		// stored referral key is still "unknown" or "-1". Once a real key is stored, this becomes
		// a no-op apart from logging.
		String url = domain + REFERRER_REQUEST_URL_FOR_ADBrix; 
		try{
			HttpThreadForPostTracking thread = null;
			Log.d("ADBrixTracer", "referrerCallForADBrix");
			String param = ATAESGetTrackParam.encrypt_hashkey(in.getReferrerTrackingParameter(context, act), in.getHashkey());
			// if referral call was processed, no more referral call will be sent by ADBrix. 
			if(in.getReferralKey().equals("unknown")||in.getReferralKey().equals("-1")){
				Log.d("IGAW_QA", "referrerCallForADBrix > referral call send.");
				thread = new HttpThreadForPostTracking(this, url,param, in.getAppkey(), act, REFERRER_CALLBACK);
				WeakReference<HttpThreadForPostTracking> thr = new WeakReference<HttpThreadForPostTracking>(thread);			
				thr.get().setDaemon(true);
				thr.get().start();
			}else{
				Log.d("IGAW_QA", "ADBrixTracer > referrerCallForADBrix() : referral call info already saved.");
			}
		}catch(Exception e){
			e.printStackTrace();
			StackTraceElement[] st = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, st, e.getMessage(), 0);
		}
	}

	public void setIsLiveCampaign(int isLiveCampaign) {
		this.isLiveCampaign = isLiveCampaign;
	}	
	
	/**
	 * Create Tracking Handler 
	 */
	Handler HttpThreadHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case TRACKING_CALLBACK:
				// The thread always sets obj to a String, which may be "". A missing "save" extra
				// reads as false.
				callbackTrackingADBrix(msg.obj.toString(), msg.getData().getStringArrayList("data"), msg.getData().getBoolean("save"));
				break;
			case COMPLETE_CPE_CALLBACK:
				callbackCompleteCPE(msg.obj.toString());
				break;
			case COMPLETE_CALLBACK:
				callbackCompleteADBrix(msg.obj.toString(), msg.getData().getStringArrayList("data"));
				break;
			case DEMOGRAPHIC_CALLBACK:
				callbackDemographicADBrix(msg.obj.toString());
				break;
			case REFERRER_CALLBACK:
				callbackReferrerADBrix(msg.obj.toString());
				break;
			case SCHEDULE_CALLBACK:
				callbackGetSchedule(msg.obj.toString());
				break;
			}
		}
	};
	
	/**
	 * Static nested thread holding a strong reference to its tracer. A new HttpClient is created
	 * for each request and shut down in finally.
	 */
	static class HttpThreadForPostTracking extends Thread{

		final ADBrixTracer tracer;
		private String url = "";
		private String param ="";
		private String appkey = "";
		private String httpResponseString = "";
		private int requestType = 0;
		private ArrayList activity_info_list;
	
		public HttpThreadForPostTracking(ADBrixTracer tracer, String url, String param, String appkey, ArrayList act, int Number){
			this.tracer = tracer;
			this.url = url;
			this.param = param;
			this.requestType = Number;
			this.appkey = appkey;
			activity_info_list = act;
		}	
		
		public void run(){
			HttpClient httpClient = null;
			try{
				HttpParams httpParams = new BasicHttpParams();								
				// Timeouts depend on the request type: 10000 ms for tracking, 20000 ms for
				// referrer, and 5000 ms for all others, applied to both connect and read.
				if(requestType == TRACKING_CALLBACK){
					HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
					HttpConnectionParams.setSoTimeout(httpParams, 10000);
				}else if(requestType == REFERRER_CALLBACK){
					HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);
				}else{
					HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
					HttpConnectionParams.setSoTimeout(httpParams, 5000);
				}
				
				httpClient = new DefaultHttpClient(httpParams);
				HttpPost post = new HttpPost(url);
				List<NameValuePair> postValueList = new ArrayList<NameValuePair>();	
				
				// Complete sends the app key as "appkey", referrer, schedule and CPE complete send
				// it as "k", and tracking and demographic send no key field; every type sends "j".
				if(requestType == COMPLETE_CALLBACK){
					postValueList.add(new BasicNameValuePair("appkey", appkey)); // http post param string 0  
				}else if(requestType == REFERRER_CALLBACK  || requestType == SCHEDULE_CALLBACK || requestType == COMPLETE_CPE_CALLBACK){	
					postValueList.add(new BasicNameValuePair("k", appkey));
				}
				postValueList.add(new BasicNameValuePair("j", param)); // http post param string 1
				
				AdbrixLogger.Logging(tracer.context, "IGAW_QA", "ADBrix HTTP thread > param : "+param, 3);
				UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(postValueList, HTTP.UTF_8);
				post.setEntity(entityRequest);	
				
				HttpResponse responseGet = httpClient.execute(post);
				HttpEntity httpEntity = responseGet.getEntity();
				
				if(httpEntity != null){
					// The body is read without checking the HTTP status, so error bodies still
					// reach the callbacks, which decide by their Result field.
					httpResponseString = EntityUtils.toString(httpEntity);
					AdbrixLogger.Logging(tracer.context, "IGAW_QA", "ADBrixTracer, HTTP_thread > requestType : "+requestType+" (0: tracking, 2: demo, 5: referrer)", 3);
					AdbrixLogger.Logging(tracer.context, "IGAW_QA", "ADBrixTracer, HTTP_thread > responseResult : "+httpResponseString, 3);
					
					// Tracking carries its activity list with save false, so the callback
					// re-queues only on a false Result. Complete carries its list for clearing
					// stored activities, and the other types send only the body.
					switch(requestType){
						case TRACKING_CALLBACK :
							Message msg = new Message();
							msg.what = requestType;
							msg.obj = httpResponseString;
							Bundle data = new Bundle();
							data.putStringArrayList("data", activity_info_list);
							data.putBoolean("save", false);
							msg.setData(data);
							tracer.HttpThreadHandler.sendMessage(msg);
							break;
						case COMPLETE_CALLBACK :
							Message msgComplete = new Message();
							msgComplete.what = requestType;
							msgComplete.obj = httpResponseString;
							Bundle bundle = new Bundle();
							bundle.putStringArrayList("data", activity_info_list);
							msgComplete.setData(bundle);
							tracer.HttpThreadHandler.sendMessage(msgComplete);
							break;
						case REFERRER_CALLBACK :
							Message msgRefer = new Message();
							msgRefer.what = requestType;
							msgRefer.obj = httpResponseString;
							tracer.HttpThreadHandler.sendMessage(msgRefer);
							break;
						case DEMOGRAPHIC_CALLBACK :
							Message msgDemo = new Message();
							msgDemo.what = requestType;
							msgDemo.obj = httpResponseString;
							tracer.HttpThreadHandler.sendMessage(msgDemo);
							break;						
						case COMPLETE_CPE_CALLBACK :
							Message msgcompleteCPE = new Message();
							msgcompleteCPE.what = requestType;
							msgcompleteCPE.obj = httpResponseString;
							tracer.HttpThreadHandler.sendMessage(msgcompleteCPE);
							break;						
						case SCHEDULE_CALLBACK:
							Message msgschedule = new Message();
							msgschedule.what = requestType;
							msgschedule.obj = httpResponseString;
							tracer.HttpThreadHandler.sendMessage(msgschedule);
							break;
					}
				}else{
					
					Log.d("ADBrixTracer", "HttpThreadForPostTracking >> httpEntity == null");
					// With no entity, only tracking gets a callback, with an empty body and save
					// true so its activities are re-queued; other types get no callback at all.
					switch(requestType){
						case TRACKING_CALLBACK :
							Message msg = new Message();
							msg.what = requestType;
							msg.obj = httpResponseString;
							Bundle data = new Bundle();
							data.putStringArrayList("data", activity_info_list);
							data.putBoolean("save", true);
							msg.setData(data);
							tracer.HttpThreadHandler.sendMessage(msg);
							break;
					}
				}
			}catch(SocketTimeoutException e){
				// Timeouts and other exceptions re-queue tracking activities. Other request types
				// receive no callback, so their stored state and isLiveCampaign stay as they were.
				postTrackingForSave();
				if(e != null){
					e.printStackTrace();
					StackTraceElement[] st = new Throwable().getStackTrace();
					adv_Log.Logging("ADBrixTracer", st, e.getMessage() + ":" + url, 0);			
				}
			}catch(ConnectTimeoutException e){
				postTrackingForSave();
				if(e != null){
					e.printStackTrace();
					StackTraceElement[] st = new Throwable().getStackTrace();
					adv_Log.Logging("ADBrixTracer", st, e.getMessage() + ":" + url, 0);			
				}
			}catch(Exception e){
				if(e != null){
					e.printStackTrace();
					StackTraceElement[] st = new Throwable().getStackTrace();
					adv_Log.Logging("ADBrixTracer", st, e.getMessage() + ":" + url, 0);			
				}
				
				// Handling the case when it is disconnected from the network.
				postTrackingForSave();
			}finally{
				// Releases the connections whether the request succeeded or failed.
				if(httpClient != null){
					httpClient.getConnectionManager().shutdown();
				}
			}
		}

		/**
		 * Sends an empty body with save true, so callbackTrackingADBrix takes its empty-response
		 * branch and stores the activities. Other request types are ignored here.
		 */
		private void postTrackingForSave(){
			if(requestType == TRACKING_CALLBACK){
				Message msg = new Message();
				msg.what = requestType;
				msg.obj = "";
				Bundle data = new Bundle();
				data.putStringArrayList("data", activity_info_list);
				data.putBoolean("save", true);
				msg.setData(data);
				tracer.HttpThreadHandler.sendMessage(msg);
			}
		}
	}
}
