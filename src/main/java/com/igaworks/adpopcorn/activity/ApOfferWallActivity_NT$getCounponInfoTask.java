/*
 * Fetches the user's coupon data with a GET to a prebuilt URL and, on the UI thread, opens the
 * coupon box dialog when the server reports success. It uses its own progress dialog,
 * activity.couponGetProgDialog, and the doingCheckNetmarbleCouponTask flag; both are set in
 * onPreExecute and cleared or dismissed at the start of onPostExecute, before any branch runs. The
 * parsed JSON goes back as a string to activity.setCouponList, whose boolean result decides
 * between makeCouponBoxDialog and the generic error popup. Timeouts, a false Result and parse
 * failures give the generic error popup; an empty body gives the network-connection notice.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 서버에서 쿠폰 정보를 받아와 쿠폰함 다이얼로그를 띄운다.
 *
 */
public class ApOfferWallActivity_NT$getCounponInfoTask extends AsyncTask<String, Void, Void> {
    
    final ApOfferWallActivity_NT activity;
    private final String TAG="getCounponInfoTask"; 
    private String httpResponseString = "",httpurl="";
	/**
	 * Set only by the two timeout catches and checked before the response body.
	 */
	private boolean serverTimeout;
    
    public ApOfferWallActivity_NT$getCounponInfoTask(ApOfferWallActivity_NT activity, String url){
    	this.activity = activity;
    	httpurl = url;
    	
    	serverTimeout = false;
    }

    @Override
    protected Void doInBackground(String... params)  {
        HttpClient client = null;
        try {
        Log.d(TAG, "doInBackground url = "+httpurl);
		
   	 		client = new DefaultHttpClient();
	        HttpGet get = new HttpGet(httpurl);	
	        HttpParams httpParameters = client.getParams();
        	// Connect and read timeouts of 3000 ms each; exceeding either sets serverTimeout.
        	HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        	HttpConnectionParams.setSoTimeout(httpParameters, 3000);
	        
	        HttpResponse responsePost = client.execute(get);  
	        HttpEntity resEntity = responsePost.getEntity();  
	        
	        // Any body, whatever the status code, is passed on. A non-JSON body ends in the
	        // generic catch.
	        httpResponseString = EntityUtils.toString(resEntity);
	        
        }catch (SocketTimeoutException e) {
        	serverTimeout = true;
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			serverTimeout = true;
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
        } finally {
        	if(client != null)
        		client.getConnectionManager().shutdown();
        }
        return null;
    }

    protected void onPostExecute(Void unused) {
    	// Cleared first so a new coupon request is allowed whatever happens next.
    	activity.doingCheckNetmarbleCouponTask = false;
    	
    	Log.d(TAG, TAG+" onPostExecute");
    	
    	// Dismissed immediately rather than with a delay, since this dialog belongs to this task
    	// alone and no branch below continues it.
    	if(activity.couponGetProgDialog != null)
    		activity.couponGetProgDialog.dismiss();
    	
    	if(serverTimeout){
    		activity.csLog.write_cs_log(TAG+ " onPost serverTimeout", activity.context);
    		activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
    	}
    	else if(httpResponseString.length() > 0){
    		try {
	    		Log.d(TAG, "return string = "+httpResponseString);
	    		JSONObject resultJO = new JSONObject(httpResponseString);
	    		// A missing Result key throws, and the catch shows the generic error popup.
	    		boolean result = resultJO.getBoolean("Result");
				if(result){
					// The object is re-serialized for setCouponList, so key order in the string
					// may differ from the original body. Only a true return opens the coupon box.
					if(activity.setCouponList(resultJO.toString())){
						activity.makeCouponBoxDialog();
					}else{
						activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
					}
				}else{
					activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
				}
    		} catch (Exception e) {
    			e.printStackTrace();
    			activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
			}
    	}
    	else{
    		activity.csLog.write_cs_log(TAG+ " onPost httpResponseString's length is zero", activity.context);
    		activity.ShowFailurePopup(activity.jsonParser.notice , activity.jsonParser.error_network_connection, false);
    	}
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	activity.doingCheckNetmarbleCouponTask = true; 
    	
    	// Unlike the other tasks, there is no progDialogContinue check: the coupon dialog is
    	// always shown unless the activity is finishing.
    	if(!((Activity) activity.context).isFinishing()){
	    	// The instance is created once and reused by later coupon requests.
	    	if(activity.couponGetProgDialog == null)
	    		activity.couponGetProgDialog  = new ProgressDialog(activity.context);
	    	activity.couponGetProgDialog.setMessage(activity.jsonParser.loading);
	    	activity.couponGetProgDialog.setIndeterminate(false);
	    	activity.couponGetProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	activity.couponGetProgDialog.setCancelable(false);
	    	try {
	    		activity.couponGetProgDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
}
