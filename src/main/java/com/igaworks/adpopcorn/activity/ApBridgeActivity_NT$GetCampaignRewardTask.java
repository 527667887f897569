/*
 * Fetches the reward earned for a campaign over HTTP GET. On success it copies the returned item's
 * image URL, name, key and quantity into the activity, shows its success popup and calls
 * AdPOPcornSDK.onCompletedEvent. doInBackground makes the request with 3000 ms connect and read
 * limits and stores either the body or a timeout flag; onPostExecute turns these into a success,
 * retry or failure popup. The doingGetCampaignRewardTask flag, raised in onPreExecute and cleared
 * in onPostExecute, is what the purchase check reads before starting this task.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;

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

public class ApBridgeActivity_NT$GetCampaignRewardTask extends AsyncTask<String, Void, Void> {
   final ApBridgeActivity_NT activity;
   private String httpResponseString = "";
   private Context mContext;
   private boolean serverTimeout;
   private final String TAG = "GetCampaignRewardTask";
   private String httpurl = "";

   public ApBridgeActivity_NT$GetCampaignRewardTask(ApBridgeActivity_NT activity, Context context, String httpurl) {
      super();
      this.activity = activity;
      this.mContext = (Context)context;
      this.httpurl = httpurl;
      this.serverTimeout = false;
   }

   protected Void doInBackground(String ... params) {
      try {
         Log.d("GetCampaignRewardTask", "GetCampaignRewardTask doInBackground");
         Log.d("GetCampaignRewardTask", "GetCampaignRewardTask url = " + this.httpurl);
         
         HttpClient httpClient = new DefaultHttpClient();            
         HttpGet httpget = new HttpGet(this.httpurl);
         
         HttpParams connParams = httpClient.getParams();

         HttpConnectionParams.setConnectionTimeout(connParams, 3000);
         HttpConnectionParams.setSoTimeout(connParams, 3000);                     

         // The finally shuts down the client's connection manager whether execute or reading the
         // body succeeds or throws, before the outer catches classify the error.
         try {
         HttpResponse response = httpClient.execute(httpget);

         HttpEntity entity = response.getEntity();
         this.httpResponseString = EntityUtils.toString(entity);
         } finally {
            httpClient.getConnectionManager().shutdown();
         }
      } catch (SocketTimeoutException ste) {
         this.serverTimeout = true;
         ste.printStackTrace();
      } catch (ConnectTimeoutException cte) {
         this.serverTimeout = true;
         cte.printStackTrace();
      } catch (Exception e) {
         // A failure other than a timeout leaves httpResponseString empty, which onPostExecute
         // reports as a network-connection failure.
         e.printStackTrace();
      }

      return null;
   }

   protected void onPostExecute(Void v) {
      activity.doingGetCampaignRewardTask = false;

      JSONObject json;
      Log.d("GetCampaignRewardTask", "GetCampaignRewardTask onPostExecute");
      // Dismissal comes before any branch, so the dialog closes on every outcome; the null and
      // isShowing checks cover runs where onPreExecute showed none.
      if(activity.postCheckProgDialog != null && activity.postCheckProgDialog.isShowing())
         activity.postCheckProgDialog.dismiss();

      if(this.serverTimeout) {
         activity.csLog.write_cs_log("GetCampaignRewardTask onPost serverTimeout", this.mContext);
         activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, false);
      } else if(this.httpResponseString.length() > 0) {
         try {
            Log.d("GetCampaignRewardTask", "return string = " + this.httpResponseString);   
            json = new JSONObject(this.httpResponseString);
           
            boolean result = json.getBoolean("Result");
            String resultCode = json.getString("ResultCode");
            String resultMsg = json.getString("ResultMsg");
            
            activity.csLog.write_cs_log("GetCampaignRewardTask onPost [result=" + result + "][resultCode=" + resultCode + "][resultMsg=" + resultMsg + "]", this.mContext);
            if (result) {
               // Each of the four Item keys must be present, or JSONException jumps to the catch
               // after earlier fields are already written. For example, a missing Quantity leaves
               // rewardUrl, rewardName and itemKey updated but shows no success popup.
               JSONObject item = json.getJSONObject("Item");
               activity.rewardUrl = item.getString("ImageURL");
               activity.rewardName = item.getString("ItemName");
               activity.itemKey = item.getString("ItemKey");
               activity.quantity = item.getString("Quantity");
               
               activity.csLog.write_cs_log("GetCampaignRewardTask Result=true [rewardName=" + activity.rewardName + "]", this.mContext);
               activity.ShowSuccessPopup();
               // The SDK completion event fires only on this success path, after the success popup
               // is requested.
               AdPOPcornSDK.onCompletedEvent();
            } else {
               // A server Result of false ends at the retry popup without touching the reward
               // fields.
               activity.ShowRetryPopup();
            }
         } catch (JSONException e) {
            activity.csLog.write_cs_log("GetCampaignRewardTask onPost httpResponseString\'s length is zero", this.mContext);  
            activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, true);
            e.printStackTrace();
         }
      } else {
         activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error_network_connection, false);
      }
   }

   protected void onPreExecute() {
      super.onPreExecute();
      activity.doingGetCampaignRewardTask = true;
      
      // For badgeType 7 or a finishing activity no progress dialog is shown, though the busy flag
      // above is already set; the context must be an Activity for this cast.
      if(activity.badgeType == 7 || ((Activity)this.mContext).isFinishing())
         return;

      if(activity.postCheckProgDialog == null)
         activity.postCheckProgDialog = new ProgressDialog(this.mContext);

      activity.postCheckProgDialog.setMessage(activity.jsonParser.loading);
      activity.postCheckProgDialog.setIndeterminate(false);
      activity.postCheckProgDialog.setProgressStyle(0);
      activity.postCheckProgDialog.setCancelable(false);

      // A failure to show the dialog is only logged, and the reward request still runs.
      try {
         activity.postCheckProgDialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
