/*
 * Asks a server over HTTP GET whether a T store purchase counts, then turns the JSON reply into
 * one next step: starting ApBridgeActivity_NT$GetCampaignRewardTask, a retry popup, or a failure
 * popup. The request runs in doInBackground and fills httpResponseString or serverTimeout;
 * onPostExecute reads only those two on the main thread. Like its sibling tasks, it raises the
 * activity's doingCheckTstorePurchaseTask flag in onPreExecute and clears it first in
 * onPostExecute, and it shows and dismisses the activity's tstoreAppPurchaseProgDialog.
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

public class ApBridgeActivity_NT$CheckTstorePurchaseTask extends AsyncTask<String, Void, Void> {
   final ApBridgeActivity_NT activity;
   /**
    * Stays empty when the request fails for any reason other than a timeout, and onPostExecute
    * reports that as a network-connection failure.
    */
   private String httpResponseString = "";
   private Context mContext;
   /**
    * True only for a connect or read timeout; it is tested before the body, so a timeout always
    * gives the generic error popup.
    */
   private boolean serverTimeout;
   private final String TAG = "CheckTstorePurchaseTask";
   private String httpurl = "";

   public ApBridgeActivity_NT$CheckTstorePurchaseTask(ApBridgeActivity_NT activity, Context context, String httpurl) {
      super();
      this.activity = activity;
      this.mContext = (Context)context;
      this.httpurl = httpurl;
      this.serverTimeout = false;
   }

   protected Void doInBackground(String ... params) {
      try {
         Log.d("CheckTstorePurchaseTask", "CheckTstorePurchaseTask doInBackground");
         Log.d("CheckTstorePurchaseTask", "CheckTstorePurchaseTask url = " + this.httpurl);

         HttpClient httpClient = new DefaultHttpClient();            
         HttpGet httpget = new HttpGet(this.httpurl);
         
         HttpParams connParams = httpClient.getParams();

         // Both limits are 3000 ms: one for opening the connection and one for waiting on socket
         // data.
         HttpConnectionParams.setConnectionTimeout(connParams, 3000);
         HttpConnectionParams.setSoTimeout(connParams, 3000);                     

         HttpResponse response = httpClient.execute(httpget);

         HttpEntity entity = response.getEntity();
         this.httpResponseString = EntityUtils.toString(entity);
      } catch (SocketTimeoutException ste) {
         this.serverTimeout = true;
         ste.printStackTrace();
      } catch (ConnectTimeoutException cte) {
         this.serverTimeout = true;
         cte.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   protected void onPostExecute(Void v) {
      activity.doingCheckTstorePurchaseTask = false;

      JSONObject json;
      Log.d("CheckTstorePurchaseTask", "CheckTstorePurchaseTask onPostExecute");
      // The dialog is dismissed before any branch, so it closes whatever the outcome.
      if(activity.tstoreAppPurchaseProgDialog != null && activity.tstoreAppPurchaseProgDialog.isShowing())
         activity.tstoreAppPurchaseProgDialog.dismiss();

      if(this.serverTimeout) {
         activity.csLog.write_cs_log("CheckTstorePurchaseTask onPost serverTimout", this.mContext);
         activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, false);
      } else if(this.httpResponseString.length() > 0) {
         try {
            boolean result;
            Log.d("CheckTstorePurchaseTask", "return string = " + this.httpResponseString);
            json = new JSONObject(this.httpResponseString);
            
            // getBoolean and getString throw JSONException when a key is missing or has the wrong
            // type, which sends the whole reply to the catch below; the later Is... keys are read
            // only on the branches that need them.
            result = json.getBoolean("Result");
            String resultCode = json.getString("ResultCode");
            String resultMsg = json.getString("ResultMsg");
            boolean isPuidProdIdMacthMdn = json.getBoolean("IsPuidProdIdMatchMdn");
            
            activity.csLog.write_cs_log("CheckTstorePurchaseTask onPost [result=" + result + "][resultCode=" + resultCode + "][resultMsg=" + resultMsg + "]", this.mContext);            
            // Only one path requests the reward: Result, IsPuidProdIdMatchMdn, IsPurchaseComplete
            // and IsCPICheckComplete true and IsAlreadyPurchase false. For example, a reply with
            // Result, IsPuidProdIdMatchMdn and IsAlreadyPurchase all true stops at the retry popup
            // without reading the last two keys.
            if (result) {
               if (isPuidProdIdMacthMdn) {
                    boolean isAlreadyPurchase = json.getBoolean("IsAlreadyPurchase");
                    if (isAlreadyPurchase) {
                       activity.ShowRetryPopup();
                    } else {
                        boolean isPurchaseComplete = json.getBoolean("IsPurchaseComplete");
                        if (isPurchaseComplete) {
                           boolean isCPICheckComplete = json.getBoolean("IsCPICheckComplete");
                           if (isCPICheckComplete) {
                               // Starts no second reward request while one is running; the reward
                               // URL is getRewardUrl with ptid appended.
                               if(activity.doingGetCampaignRewardTask)
                                  return;
                               
                               new ApBridgeActivity_NT$GetCampaignRewardTask(activity, this.mContext, activity.getRewardUrl + activity.ptid).execute(new String[0]);
                           } else {
                               activity.ShowRetryPopup();
                           }
                        } else {
                           activity.ShowRetryPopup();
                        }
                     }
               } else {
                    activity.ShowRetryPopup();
                 }
            } else {
               // A server Result of false gives the notice and error texts with false as the last
               // argument; a malformed reply reaches the same texts through the catch with true.
               activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, false);
            }
         } catch (JSONException e) {
            activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, true);
            e.printStackTrace();
         }
      } else {
         activity.csLog.write_cs_log("CheckTstorePurchaseTask onPost httpResponseString\'s length is zero ", this.mContext);   
         activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error_network_connection, false);
      }
   }

   protected void onPreExecute() {
      super.onPreExecute();
      activity.doingCheckTstorePurchaseTask = true;

      // The context must be an Activity for this cast; a finishing activity gets no dialog, but
      // the busy flag stays set until onPostExecute.
      if(((Activity)this.mContext).isFinishing())
         return;

      if(activity.tstoreAppPurchaseProgDialog == null)
         activity.tstoreAppPurchaseProgDialog = new ProgressDialog(this.mContext);

      activity.tstoreAppPurchaseProgDialog.setMessage(activity.jsonParser.loading);
      activity.tstoreAppPurchaseProgDialog.setIndeterminate(false);
      activity.tstoreAppPurchaseProgDialog.setProgressStyle(0);
      activity.tstoreAppPurchaseProgDialog.setCancelable(false);

      // A failure to show the dialog is only logged, and the request still runs.
      try {
         activity.tstoreAppPurchaseProgDialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
