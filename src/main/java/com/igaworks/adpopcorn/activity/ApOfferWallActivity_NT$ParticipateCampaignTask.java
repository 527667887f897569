/*
 * Sends a campaign-participation GET off the UI thread, then routes the JSON reply to one of
 * several follow-up steps on the owning offer-wall activity. onPreExecute raises
 * activity.doingParticipateCampaignTask and shows the shared loading dialog, unless
 * progDialogContinue says an earlier step left it open. doInBackground fills httpResponseString or
 * sets serverTimeout. onPostExecute clears the flag and picks a branch: on success it stores Auth
 * and Status on the activity, then builds a signed install-success URL, starts the SNS-services
 * lookup, or opens RedirectURL with an ACTION_VIEW intent. The failure branches schedule the
 * dialog dismissal and show a failure popup.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.popicon.APBase64;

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

public class ApOfferWallActivity_NT$ParticipateCampaignTask extends AsyncTask<String, Void, Void> {

    /**
     * Owning activity whose flags, dialogs and URLs this task reads and writes. It is only touched
     * from onPreExecute and onPostExecute, which run on the UI thread.
     */
    final ApOfferWallActivity_NT activity;
    private final String TAG="ParticipateCampaignTask";
    /**
     * httpResponseString stays "" when the request fails without a timeout, which onPostExecute
     * reports as a network error. httpurl is fixed at construction, and doInBackground ignores its
     * varargs.
     */
    private String httpResponseString = "",httpurl=""; 
    /**
     * Set only by the two timeout catches. It is checked before the response length, so a timeout
     * always yields the generic error popup.
     */
    private boolean serverTimeout;
 
    /**
     * Used to build the dialog, to start the redirect activity, for log writes and for the puid
     * lookup.
     */
    private Context mContext;
	
    public ApOfferWallActivity_NT$ParticipateCampaignTask(ApOfferWallActivity_NT activity, Context context, String url){
    	this.activity = activity;
    	mContext = context;
  
    	this.httpurl = url;
    	serverTimeout=false;
    }

    @Override
    protected Void doInBackground(String... params)  {
        HttpClient client = null;
        try {
        	Log.d(TAG, TAG+" doInBackground");
        	Log.d(TAG, TAG+" url = "+httpurl);
        	        	
   	 		client = new DefaultHttpClient();
	        HttpGet get = new HttpGet(httpurl);	
        	HttpParams httpParameters = client.getParams();
        	// Connect and read timeouts are each 3000 ms. Exceeding either throws one of the
        	// exception types caught below, which sets serverTimeout.
        	HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        	HttpConnectionParams.setSoTimeout(httpParameters, 3000);
	        
	        HttpResponse responsePost = client.execute(get);  
	        HttpEntity resEntity = responsePost.getEntity();  
	        
	        
	        // The status code is not inspected. Whatever body arrives is handed to onPostExecute,
	        // where a non-JSON body lands in the JSONException branch.
	        httpResponseString = EntityUtils.toString(resEntity);
	                
        }catch (SocketTimeoutException e) { 
        	serverTimeout=true;
        	e.printStackTrace();
        } catch (ConnectTimeoutException e) {
        	serverTimeout=true;
        	e.printStackTrace();
        } catch(Exception e){
        	e.printStackTrace();
        } finally {
        	if (client != null) {
        		// The client is created per task, so its connection manager is shut down on
        		// success and on failure alike.
        		client.getConnectionManager().shutdown();
        	}
        }
        return null;
    }

    protected void onPostExecute(Void unused) {
    	// Cleared before any branch runs, so the activity's guard allows another participation
    	// request whatever the outcome.
    	activity.doingParticipateCampaignTask = false;
    	
    	Log.d(TAG, TAG+" onPostExecute");
    	
    	if(serverTimeout){
    		// Dismissal is deferred 500 ms through a Handler created on the UI thread, where
    		// onPostExecute runs.
    		new Handler().postDelayed(activity.dismissParticipateProgDailog, 500);
    		
    		activity.csLog.write_cs_log(TAG+ " onPost serverTimout", mContext);
    		activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
        	
    	}
    	else if(httpResponseString.length() > 0){
    		try {
	    		Log.d(TAG, "return string = "+httpResponseString);
	    		// A missing key makes getBoolean or getString throw JSONException, which routes to
	    		// the generic error branch.
	    		JSONObject resultJO = new JSONObject(httpResponseString);
	    		
	    		boolean result = resultJO.getBoolean("Result");
	    		String resultCode = resultJO.getString("ResultCode");
	    		String resultMsg = resultJO.getString("ResultMsg");
	    		String redirectURL = resultJO.getString("RedirectURL");
	    		
	        	activity.csLog.write_cs_log(TAG+ " onPost [result="+result+"][resultCode="+resultCode+"][resultMsg="+resultMsg+"]", mContext);
	        	
				if(result){
					Log.d(TAG, "join successfully, redirectURL = "+redirectURL);
					// The Auth value becomes activity.ptid, which the install-success signature
					// below uses.
					activity.ptid = resultJO.getString("Auth");
					activity.userStatus = resultJO.getInt("Status");
					
					if(activity.isInstallSuccess){
						Log.d(TAG, "isInstallSuccess : true");
						String puid = APConfigHelper.getAESPuid(mContext); // AES암호화 적용
						// HMAC input is puid followed by ptid, e.g. "abc" and "123" give "abc123".
						// String.valueOf turns a null puid into "null".
						String plainText = new StringBuilder(String.valueOf(puid)).append(activity.ptid).toString();
						String signValue = null;
						try {
							signValue = APConfigHelper.getHmacParam(activity.campaignKey, plainText);
							
							String parameterString = String.format("puid=%s&ptid=%s&sign=%s", puid, activity.ptid, signValue);    
							// The whole query string is Base64-encoded and appended as-is to
							// getInstallationUrl.
							parameterString = APBase64.encodeString(parameterString);
							String urlString = activity.getInstallationUrl;
							urlString = urlString + parameterString;
							
							// Only one install-success task may run at a time. Setting
							// progDialogContinue keeps the loading dialog up for that request
							// instead of dismissing it here.
							if(activity.doingInstallationSuccessTask == false){
								activity.progDialogContinue = true;
								new ApOfferWallActivity_NT$InstallationSuccessTask(activity, urlString).execute();
							}
						} catch (Exception e) {
							e.printStackTrace();
							new Handler().postDelayed(activity.dismissParticipateProgDailog, 500);
							activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
						}
						// Reset whether or not signing succeeded, so the next successful
						// participation takes the redirect or SNS path.
						activity.isInstallSuccess = false;
					}else{
						// For badge types 3, 4 and 5, the redirect is opened directly only when
						// snsInfoCheck is set. Otherwise the SNS services are fetched first.
						if(activity.badgeType == 4 || activity.badgeType == 3 || activity.badgeType == 5){
							if(activity.snsInfoCheck){
								new Handler().postDelayed(activity.dismissParticipateProgDailog, 500);
								
								Intent openURL = new Intent(Intent.ACTION_VIEW);
						        openURL.setData(Uri.parse(redirectURL));
						        try{
						        	mContext.startActivity(openURL);
						        }catch(Exception e){
						        	activity.ShowFailurePopup(activity.jsonParser.participate_check, activity.jsonParser.ivalid_redirect_url, true);
						        	e.printStackTrace();
						        }
							}else if(!activity.doingGetSNSServicesTask){
								activity.progDialogContinue = true;
								// mediaKey and usn are appended as plain query parameters to
								// getSNSServiceUrl.
								String getSNSServiceUrl = activity.getSNSServiceUrl + "mediaKey="+activity.getMediaKeyForSNS()+"&usn="+activity.params.getUsn();
								new ApOfferWallActivity_NT$GetSNSServicesTask(activity, getSNSServiceUrl).execute();
							}
						}else{
							// Other badge types open RedirectURL directly.
							new Handler().postDelayed(activity.dismissParticipateProgDailog, 500);
							
							Intent openURL = new Intent(Intent.ACTION_VIEW);
					        openURL.setData(Uri.parse(redirectURL));
					        try{
					        	mContext.startActivity(openURL);
					        }catch(Exception e){
					        	activity.ShowFailurePopup(activity.jsonParser.participate_check, activity.jsonParser.ivalid_redirect_url, true);
					        	e.printStackTrace();
					        }
						}
					}
				}else{
					// On Result false, the server's ResultMsg is shown verbatim.
					new Handler().postDelayed(activity.dismissParticipateProgDailog, 500);
					activity.ShowFailurePopup(activity.jsonParser.participate_check, resultMsg, true);
				}
	    		
    		} catch (JSONException e) {
    			new Handler().postDelayed(activity.dismissParticipateProgDailog, 500);
				activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
				e.printStackTrace();
			}
    	
    	}else{
    		// An empty body means the request failed without a timeout.
    		new Handler().postDelayed(activity.dismissParticipateProgDailog, 500);
    		
    		activity.csLog.write_cs_log(TAG+ " onPost httpResponseString's length is zero ", mContext);
    		activity.ShowFailurePopup(activity.jsonParser.notice , activity.jsonParser.error_network_connection, false);
    	}
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	// Set before the dialog is shown so the guard is raised even if showing the dialog fails.
    	activity.doingParticipateCampaignTask = true;
    	
    	if(!((Activity) activity.context).isFinishing()){
	    	// Skipped when a previous task asked to keep its dialog open, so the same dialog
	    	// carries across chained requests.
	    	if(!activity.progDialogContinue){
		    	// The activity's dialog instance is reused, so consecutive tasks share one
		    	// ProgressDialog.
		    	if(activity.loadingProgDialog == null)
		    		activity.loadingProgDialog  = new ProgressDialog(mContext);
		    	activity.loadingProgDialog.setMessage(activity.jsonParser.loading);
		    	activity.loadingProgDialog.setIndeterminate(false);
		    	activity.loadingProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    	activity.loadingProgDialog.setCancelable(false);
		    	try {
			    	activity.loadingProgDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}
    	}
    }
}
