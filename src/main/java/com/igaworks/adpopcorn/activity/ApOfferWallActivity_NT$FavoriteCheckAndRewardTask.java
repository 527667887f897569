/*
 * Sends an HTTP GET to the constructor's URL and turns the JSON reply into alert 104 or a failure
 * popup on the activity. doInBackground stores only the body or a timeout flag and then shuts down
 * the client's connection manager. onPostExecute dismisses the loading dialog in every branch
 * before showing anything. doingCheckFavoriteAndRewardTask is set in onPreExecute and cleared
 * first in onPostExecute.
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

public class ApOfferWallActivity_NT$FavoriteCheckAndRewardTask extends AsyncTask<String, Void, Void> {
	final ApOfferWallActivity_NT activity;
	private final String TAG = "FavoriteCheckAndRewardTask";
	private String httpResponseString = "";
	private String httpurl = "";
	private boolean serverTimeout;
	
	public ApOfferWallActivity_NT$FavoriteCheckAndRewardTask(ApOfferWallActivity_NT activity, String httpurl){
		this.activity = activity;
		this.httpurl = httpurl;
		this.serverTimeout = false;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		HttpClient httpClient = null;
		try {
			Log.d(TAG,"doInBackground url = " + this.httpurl);
			httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(this.httpurl);
			HttpParams httpParameters = httpClient.getParams();
			// Connect and read timeouts are 3000 ms each. Other exceptions leave the body empty,
			// so they reach the network-connection popup rather than the timeout one.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 3000);
			HttpResponse httpResponse;
			httpResponse = httpClient.execute(get);
			HttpEntity httpEntity = httpResponse.getEntity();
			this.httpResponseString = EntityUtils.toString(httpEntity);
		}catch (SocketTimeoutException e) {
			this.serverTimeout = true;
			e.printStackTrace();
		}catch (ConnectTimeoutException  e) {
			this.serverTimeout = true;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs on success and failure alike, so the connection manager is
			// shut down even when execute throws.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void voidResult) {
		activity.doingCheckFavoriteAndRewardTask = false;
		Log.d(TAG,"FavoriteCheckAndRewardTask onPostExecute");
		// Branches are checked in order: timeout first, then a non-empty body, then the empty-body
		// case.
		if(this.serverTimeout == true){
			if(activity.loadingProgDialog != null){
				activity.loadingProgDialogDismiss();
			}
			activity.csLog.write_cs_log("FavoriteCheckAndRewardTask onPost serverTimeout", activity.context);			
			activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, false);
		}else if(this.httpResponseString.length() > 0){
			try {
				if(activity.loadingProgDialog != null){
					activity.loadingProgDialogDismiss();
				}
				Log.d(TAG,"return string = " + this.httpResponseString);
				boolean result;
				JSONObject json = new JSONObject(this.httpResponseString);
				result = json.getBoolean("Result");
				// A true Result shows alert 104 without reading any other key. A false Result
				// needs an integer Code: Code 400 shows the server's Cause text, and any other
				// code, such as 500, shows the generic error text.
				if(result==true){//TRUE
					activity.showAlertPopup(104);
					
				}else{//==FALSE
					int errorCode = json.getInt("Code");
					if(errorCode == 400){
						String cause = json.getString("Cause");
						activity.ShowFailurePopup(activity.jsonParser.notice, cause, false);
				    }else{
						activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, false);
				    }

				}
			}catch (Exception e) {
				// Any exception here, including a missing Result, Code or Cause key, ends in the
				// generic notice popup.
				if(activity.loadingProgDialog != null){
					activity.loadingProgDialogDismiss();
				}
				activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, false);
				e.printStackTrace();		
			}
		}else{
			if(activity.loadingProgDialog != null){
				activity.loadingProgDialogDismiss();
			}
			activity.csLog.write_cs_log("FavoriteCheckAndRewardTask onPost httpResponseString's length is zero", activity.context);
			activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error_network_connection, false);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.doingCheckFavoriteAndRewardTask = true;
		// The dialog is skipped when the activity is finishing or progDialogContinue is set. It is
		// created once, and a failing show() is only logged.
		if(!((Activity) activity.context).isFinishing()){
			if(!activity.progDialogContinue){
				if(activity.loadingProgDialog == null){
					activity.loadingProgDialog = new ProgressDialog(activity.context);
				}
				activity.loadingProgDialog.setMessage(activity.jsonParser.loading);
				activity.loadingProgDialog.setIndeterminate(false);
			 	activity.loadingProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			 	activity.loadingProgDialog.setCancelable(false);
			 	try{
			 		activity.loadingProgDialog.show();
			 	}catch(Exception e){
			 		e.printStackTrace();
			 	}
			}
		}
	}
}
