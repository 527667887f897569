/*
 * Sends an HTTP GET to the URL given to the constructor and, when it ends, shows an alert or
 * failure popup chosen from the JSON reply. doInBackground only stores the body or a timeout flag;
 * every decision happens in onPostExecute on the UI thread. doingCheckTstorePurchaseTask brackets
 * the task's lifetime. The outcome of each reply is written to the activity's csLog.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ApOfferWallActivity_NT$CheckTstorePurchaseTask extends AsyncTask<String, Void, Void> {
	final ApOfferWallActivity_NT activity;
	private final String TAG = "CheckTstorePurchaseTask";
	private Context mContext;//필수 변수
	/**
	 * Starts empty, so a request failing for a reason other than a timeout reaches the zero-length
	 * branch in onPostExecute.
	 */
	private String httpResponseString = "";
	private String httpurl = "";
	private boolean serverTimeout;
	
	public ApOfferWallActivity_NT$CheckTstorePurchaseTask(ApOfferWallActivity_NT activity, Context cx,String httpurl){
		this.activity = activity;
		this.mContext = cx;
		this.httpurl = httpurl;
		this.serverTimeout = false;
	}

	@Override
	protected Void doInBackground(String... params) {

		try {
			Log.d(TAG,"CheckTstorePurchaseTask doInBackground");
			Log.d(TAG,"CheckTstorePurchaseTask url = "+this.httpurl);
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(this.httpurl);
			HttpParams httpParameters = httpClient.getParams();
			// Connect and read timeouts are 3000 ms each. Only those two timeout exceptions set
			// serverTimeout; any other exception leaves the body empty.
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
		}

		return null;
	}
	
 
	@Override
	protected void onPostExecute(Void voidResult) {
		activity.doingCheckTstorePurchaseTask = false;
		Log.d(TAG,"CheckTstorePurchaseTask onPostExecute");
		// The loading dialog is dismissed before any branch, so every outcome ends with it closed.
		if(activity.loadingProgDialog != null){
			activity.loadingProgDialogDismiss();
		}
		
		// There are three outcomes: a timeout gives the default error popup, a non-empty body is
		// parsed, and an empty body gives the network-connection popup.
		if(this.serverTimeout == true){
			activity.csLog.write_cs_log("CheckTstorePurchaseTask onPost serverTimout", mContext);
			activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, false);
		}else if(this.httpResponseString.length() > 0){
			try {
				Log.d(TAG,"return string = " + this.httpResponseString);
				boolean result;
				String resultCode;
				String resultMsg;
				JSONObject json = new JSONObject(this.httpResponseString);
				// Result, ResultCode, ResultMsg and IsPuidProdIdMatchMdn are all required. A
				// missing one throws JSONException, which shows the failure popup with its third
				// argument true.
				result = json.getBoolean("Result");
				resultCode = json.getString("ResultCode");
				resultMsg = json.getString("ResultMsg");
				boolean IsPuidProdIdMatchMdn = json.getBoolean("IsPuidProdIdMatchMdn");
				String str = "CheckTstorePurchaseTask onPost [result="+result+"][resultCode="+resultCode+"][resultMsg="+resultMsg+"]";
				activity.csLog.write_cs_log(str, mContext);
				
				// Only Result, IsPuidProdIdMatchMdn, IsPurchaseComplete and IsCPICheckComplete all
				// true, with IsAlreadyPurchase false, gives alert 104. For example,
				// IsCPICheckComplete false with the rest as above gives 112. Later keys are read
				// only when reached, so they may be absent on earlier exits.
				if(result==true){//TRUE
					if(IsPuidProdIdMatchMdn == true){
						boolean IsAlreadyPurchase = json.getBoolean("IsAlreadyPurchase");
						if(IsAlreadyPurchase == true){
							activity.showAlertPopup(112);
						}else{//IsAlreadyPurchase == false
							boolean IsPurchaseComplete = json.getBoolean("IsPurchaseComplete");
							if(IsPurchaseComplete == true){
								boolean IsCPICheckComplete = json.getBoolean("IsCPICheckComplete");
								if(IsCPICheckComplete == true){
									activity.showAlertPopup(104);
								}else{
									activity.showAlertPopup(112);
								}
							}else{//미완
								activity.showAlertPopup(112);
							}
						}
					}else{// == false
						activity.showAlertPopup(112);
					}
				}else{//==FALSE
					// A false Result shows the notice popup whatever ResultCode holds; the code is
					// only logged above.
					activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, false);
				}
			}catch (JSONException e) {
				activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, true);
				e.printStackTrace();		
			}
		}else{
			activity.csLog.write_cs_log("CheckTstorePurchaseTask onPost httpResponseString's length is zero ", mContext);
			activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error_network_connection, false);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.doingCheckTstorePurchaseTask = true;
		// Unlike the sibling tasks this casts mContext, so the constructor's context must be an
		// Activity or a ClassCastException follows.
		if(!((Activity) mContext).isFinishing()){
			if(!activity.progDialogContinue){
				if(activity.loadingProgDialog == null){
					activity.loadingProgDialog = new ProgressDialog(mContext);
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
