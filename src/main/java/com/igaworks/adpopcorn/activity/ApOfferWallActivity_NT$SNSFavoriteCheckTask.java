/*
 * Runs a GET to a prebuilt URL that asks the server whether the user's SNS like or follow is
 * already recorded, then reacts on the UI thread according to Result and activity.userStatus.
 * onPreExecute raises activity.doingGetSNSServicesTask and shows the shared loading dialog unless
 * progDialogContinue is set. doInBackground fills httpResponseString or flags serverTimeout. With
 * Result true: status 0 shows a badge-specific alert, status 50 with badge type 3 or 4 starts a
 * signed FavoriteCheckAndRewardTask, and other statuses reopen the bridge dialog. With Result
 * false, status 50 shows another badge-specific alert. The dialog is dismissed on every branch
 * except where status 50 with badge type 3 or 4 hands off to, or finds running, the reward task.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;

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
 * 해당 유저가 좋아요 / 팔로잉 신청이 되어있는지 서버에서 체크한다.
 * 신청이 되어있지 않다면 신청을 받는다.
 *
 */
public class ApOfferWallActivity_NT$SNSFavoriteCheckTask extends AsyncTask<String, Void, Void> {
    
    final ApOfferWallActivity_NT activity;
    private final String TAG="SNSFavoriteCheckTask"; 
    /**
     * Stays "" unless a body was read, which onPostExecute treats as a network error.
     */
    private String httpResponseString = "",httpurl="";
    
	/**
	 * Set only by the timeout catches; it takes precedence over any partial response.
	 */
	private boolean serverTimeout;
    
    public ApOfferWallActivity_NT$SNSFavoriteCheckTask(ApOfferWallActivity_NT activity, String url){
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
        	// Same 3000 ms connect and read limits as the participation request.
        	HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        	HttpConnectionParams.setSoTimeout(httpParameters, 3000);
	        
	        HttpResponse responsePost = client.execute(get);  
	        HttpEntity resEntity = responsePost.getEntity();  
	        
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
        	if(client != null){
        		// Releases the per-task client's connections on every outcome.
        		client.getConnectionManager().shutdown();
        	}
        }
        return null;
    }

    protected void onPostExecute(Void unused) {
    	// This task shares the doingGetSNSServicesTask flag, so while it runs
    	// ParticipateCampaignTask will not start an SNS-services lookup.
    	activity.doingGetSNSServicesTask = false;
    	
    	Log.d(TAG, TAG+" onPostExecute");
    	
    	if(serverTimeout){
    		if(activity.loadingProgDialog != null){
    	    	activity.loadingProgDialogDismiss();
    	    }
    		
    		activity.csLog.write_cs_log(TAG+ " onPost serverTimeout", activity.context);
    		activity.ShowFailurePopup(activity.jsonParser.error , activity.jsonParser.error_default, false);
    	}
    	else if(httpResponseString.length() > 0){
    		try {
	    		Log.d(TAG, "return string = "+httpResponseString);
	    		JSONObject resultJO = new JSONObject(httpResponseString);
	    		// Only Result is read. A missing key or bad JSON drops into the catch below, which
	    		// dismisses the dialog without a popup.
	    		boolean result = resultJO.getBoolean("Result");
				if(result){
					// userStatus comes from the Status field stored by ParticipateCampaignTask.
					if(activity.userStatus == 0){
						if(activity.loadingProgDialog != null){
				        	activity.loadingProgDialogDismiss();
				        }
						
						// The alert id depends on badge type, with 105 as the fallback for any
						// other type.
						if(activity.badgeType == 4){
							activity.showAlertPopup(106);
						}else if(activity.badgeType == 3){
							activity.showAlertPopup(109);
						}else if(activity.badgeType == 5){
							activity.showAlertPopup(111);
						}else{
							activity.showAlertPopup(105);
						}
					}else if(activity.userStatus == 50){
						if(activity.badgeType == 4 || activity.badgeType == 3){
							// If a reward check is already running, nothing happens and the dialog
							// stays up for it.
							if(activity.doingCheckFavoriteAndRewardTask == false){
								activity.progDialogContinue = true;
								// Signed text is SNSUserNo followed by pageId, e.g. "42" and "p7"
								// give "42p7".
								String forSignValue = new StringBuilder().append(activity.SNSUserNo).append(activity.pageId).toString();
								String signValue = null;
								try {
									signValue = APConfigHelper.getHmacParam(activity.campaignKey, forSignValue);
						
									// Parameters are appended as plain text, with no encoding, to
									// checkFavoriteAndRewardUrl. The task reuses ptid as tid.
									String parameterString = String.format("sns_user_no=%s&favoriteKey=%s&tid=%s&signValue=%s", activity.SNSUserNo,activity.pageId,activity.ptid,signValue);
									String urlString = activity.checkFavoriteAndRewardUrl + parameterString;
									new ApOfferWallActivity_NT$FavoriteCheckAndRewardTask(activity, urlString).execute();
								} catch (Exception e) {
									e.printStackTrace();
									if(activity.loadingProgDialog != null){
							        	activity.loadingProgDialogDismiss();
							        }
								}
							}
						}else{
							if(activity.loadingProgDialog != null){
					        	activity.loadingProgDialogDismiss();
					        }
						}
					}else{
						if(activity.loadingProgDialog != null){
				        	activity.loadingProgDialogDismiss();
				        }
						// Any status other than 0 or 50 reopens the bridge dialog for the
						// currently selected campaign.
						activity.makeBridgeDialog(activity.selectedCampaignPosition);
					}
				}else{
					if(activity.userStatus == 50){
						if(activity.loadingProgDialog != null){
				        	activity.loadingProgDialogDismiss();
				        }
						
						// With status 50 and a badge type outside 3, 4 and 5, the dialog closes
						// and no alert is shown.
						if(activity.badgeType == 4){
							activity.showAlertPopup(107);
						}else if(activity.badgeType == 3){
							activity.showAlertPopup(108);
						}else if(activity.badgeType == 5){
							activity.showAlertPopup(110);
						}
					}else{
						// Result false with a status other than 50 also reopens the bridge dialog.
						if(activity.loadingProgDialog != null){
				        	activity.loadingProgDialogDismiss();
				        }
						activity.makeBridgeDialog(activity.selectedCampaignPosition);
					}
				}
    		} catch (Exception e) {
    			if(activity.loadingProgDialog != null){
		        	activity.loadingProgDialogDismiss();
		        }
				e.printStackTrace();
			}
    	}
    	else{
    		// Empty body: the request failed without a timeout.
    		if(activity.loadingProgDialog != null){
		        	activity.loadingProgDialogDismiss();
		    }
    		
    		activity.csLog.write_cs_log(TAG+ " onPost httpResponseString's length is zero", activity.context);
    		activity.ShowFailurePopup(activity.jsonParser.notice , activity.jsonParser.error_network_connection, false);
    	}
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	activity.doingGetSNSServicesTask = true; 
    	
    	// The dialog is only shown while the activity is not finishing; show() is still guarded
    	// because it can throw.
    	if(!((Activity) activity.context).isFinishing()){
	    	if(!activity.progDialogContinue){
		    	if(activity.loadingProgDialog == null)
		    		activity.loadingProgDialog  = new ProgressDialog(activity.context);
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
