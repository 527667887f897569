/*
 * Fetches a campaign's participation record with an HTTP GET on a background thread, then reads
 * its JSON on the UI thread and picks the offer-wall activity's next step. State moves through the
 * owning activity's fields: the shared loading dialog, ptid, userStatus, badgeType,
 * progDialogContinue and the doing* flags. onPreExecute shows the shared dialog unless an earlier
 * task set progDialogContinue. doInBackground stores either the response body or a timeout flag.
 * onPostExecute then either dismisses the dialog and shows a popup or bridge dialog, or leaves the
 * dialog up and chains to an SNS lookup, a package check or a purchase check, chosen by the
 * selected campaign's badge type.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ApOfferWallActivity_NT$GetParticipationInfoTask extends AsyncTask<String, Void, Void>
{
  /**
   * Owning activity; every UI change and piece of shared state goes through its fields and
   * methods.
   */
  final ApOfferWallActivity_NT activity;
  private final String TAG = "GetParticipationInfoTask";
  /**
   * Stays empty unless a body is read, and onPostExecute treats empty as a network failure, so
   * non-timeout exceptions and empty bodies both end in that branch.
   */
  private String httpResponseString = "";
  private String httpurl = "";
  private Context mContext;
  /**
   * Set on the background thread for socket or connect timeouts and read in onPostExecute, where
   * it takes precedence over any response text.
   */
  private boolean serverTimeout;

  ApOfferWallActivity_NT$GetParticipationInfoTask(ApOfferWallActivity_NT activity, Context context, String url)
  {
    this.activity = activity;

    this.mContext = context;

    this.httpurl = url;

    this.serverTimeout = false;
  }

  /**
   * The URL comes from the constructor, not from params; results go back through the fields above,
   * and the return value is always null.
   */
  protected Void doInBackground(String[] params)
  {
    DefaultHttpClient client = null;
    try
    {
      Log.d("GetParticipationInfoTask", "GetParticipationInfoTask doInBackground");

      Log.d("GetParticipationInfoTask", "GetParticipationInfoTask url = " + this.httpurl);

      client = new DefaultHttpClient();

      HttpGet get = new HttpGet(this.httpurl);

      HttpParams conn_para = client.getParams();
      // Connect and read timeouts are both 3000 ms, so a stalled server fails with
      // SocketTimeoutException or ConnectTimeoutException after about three seconds in either
      // phase.
      HttpConnectionParams.setConnectionTimeout(conn_para, 3000);
      HttpConnectionParams.setSoTimeout(conn_para, 3000);

      HttpResponse response = client.execute(get);

      HttpEntity entity = response.getEntity();
      // The body is kept whatever the HTTP status, so an error page reaches the JSON parser and
      // ends in the JSONException branch unless it is valid JSON.
      this.httpResponseString = EntityUtils.toString(entity);
    }
    catch (SocketTimeoutException st) {
      this.serverTimeout = true;
      st.printStackTrace();
    } catch (ConnectTimeoutException ct) {
      this.serverTimeout = true;
      ct.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs on every path so connections are released; client is null only if its construction
      // threw.
      if (client != null)
        client.getConnectionManager().shutdown();
    }return null;
  }

  protected void onPostExecute(Void v)
  {
    Log.d("GetParticipationInfoTask", "GetParticipationInfoTask onPostExecute");

    // A timeout is handled first, and the dialog is dismissed before the failure popup so the two
    // are never shown together.
    if (this.serverTimeout) {
      if (this.activity.loadingProgDialog != null) {
        this.activity.loadingProgDialogDismiss();
      }

      this.activity.csLog.write_cs_log("GetParticipationInfoTask onPost serverTimeout", this.mContext);
      this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_default, true);
    } else {
      if (this.httpResponseString.length() > 0) {
        try {
          Log.d("GetParticipationInfoTask", "return string = " + this.httpResponseString);

          // getString, getInt and getBoolean throw JSONException on a missing or mistyped key, so
          // ResultMsg, ResultCode and Result must all be present even when Result is false.
          JSONObject jsonObj = new JSONObject(this.httpResponseString);

          String resultMsg = jsonObj.getString("ResultMsg");

          int resultCode = jsonObj.getInt("ResultCode");

          boolean result = jsonObj.getBoolean("Result");

          this.activity.csLog.write_cs_log("GetParticipationInfoTask onPost [result=" + result + "]" + "[resultCode=" + resultCode + "]" + "[resultMsg=" + resultMsg + "]", this.mContext);

          if (result) {
            // Auth is kept as ptid; the badge type 9 branch appends it to the purchase check URL
            // as tid.
            this.activity.ptid = jsonObj.getString("Auth");

            this.activity.userStatus = jsonObj.getInt("Status");

            // The badge type comes from the selected campaign, not from this response, and decides
            // which follow-up runs.
            this.activity.badgeType = this.activity.selectedCampaign.getBadgeTypeNew();

            switch (this.activity.badgeType) {
            case 1:
            case 2:
              if (this.activity.loadingProgDialog != null) {
                this.activity.loadingProgDialogDismiss();
              }

              // Status 0, 50 or 125 opens the bridge dialog; any other status shows alert 104. For
              // example, badge 2 with Status 50 reaches makeBridgeDialog.
              if ((this.activity.userStatus == 0) || (this.activity.userStatus == 50) || (this.activity.userStatus == 125))
              {
                this.activity.makeBridgeDialog(this.activity.selectedCampaignPosition);
              } else {
                this.activity.showAlertPopup(104);
              }
              break;
            case 3:
            case 4:
            case 5:
              // The doing flag keeps a second SNS lookup from starting while one runs;
              // progDialogContinue makes the next task's onPreExecute reuse the dialog, which is
              // left showing here.
              if (!this.activity.doingGetSNSServicesTask) {
                this.activity.snsInfoCheck = true;

                this.activity.progDialogContinue = true;

                // Built as getSNSServiceUrl followed directly by mediaKey=...&usn=..., so
                // getSNSServiceUrl must already end in a query separator.
                new ApOfferWallActivity_NT$GetSNSServicesTask(this.activity, new StringBuilder(String.valueOf(this.activity.getSNSServiceUrl)).append("mediaKey=").append(this.activity.getMediaKeyForSNS()).append("&").append("usn=").append(this.activity.params.getUsn()).toString()).execute(new String[0]);
              }
              break;
            case 6:
            case 7:
              // packageName is stored on the activity even when a check is already running and no
              // new task starts.
              this.activity.packageName = this.activity.selectedCampaign.getPackageName();

              if (!this.activity.doingCheckPackageNameTask) {
                this.activity.progDialogContinue = true;

                new ApOfferWallActivity_NT$CheckPackageNameTask(this.activity, mContext, 10).execute(new String[0]);
              }
              break;
            case 9:
              
            	// Only Status 50 starts the purchase check, using ptid as tid; any other status
            	// goes straight to the bridge dialog.
            	if(this.activity.userStatus == 50){
            		if (!this.activity.doingCheckTstorePurchaseTask) {
                        this.activity.progDialogContinue = true;
                        new ApOfferWallActivity_NT$CheckTstorePurchaseTask(this.activity, mContext, new StringBuilder(String.valueOf(this.activity.getPurchaseCheckUrl)).append("tid=").append(this.activity.ptid).toString()).execute(new String[0]);
                      }
            	}else{
            		if (this.activity.loadingProgDialog != null) {
                        this.activity.loadingProgDialogDismiss();
                      }

                      this.activity.makeBridgeDialog(this.activity.selectedCampaignPosition);
            	}
              break;
            // Any badge type not listed above dismisses the dialog and opens the bridge dialog
            // directly.
            default:
              if (this.activity.loadingProgDialog != null) {
                this.activity.loadingProgDialogDismiss();
              }

              this.activity.makeBridgeDialog(this.activity.selectedCampaignPosition);
            }
          }
          else {
            if (this.activity.loadingProgDialog != null) {
              this.activity.loadingProgDialogDismiss();
            }

            // ResultCode 2000 shows the campaign-complete message; every other failing code shows
            // the generic server error text.
            if (resultCode == 2000) {
              this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_campaign_complete_msg, true);
            } else {
              this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.server_error_has_occurred, true);
            }
          }
        } catch (JSONException e) {
          // Malformed or incomplete JSON dismisses the dialog and shows a notice popup.
          if (this.activity.loadingProgDialog != null) {
            this.activity.loadingProgDialogDismiss();
          }

          this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error, true);

          e.printStackTrace();
        }
      }
      else
      {
        // Reached on an empty body without a timeout, including after non-timeout exceptions in
        // doInBackground.
        if (this.activity.loadingProgDialog != null) {
          this.activity.loadingProgDialogDismiss();
        }

        this.activity.csLog.write_cs_log("GetParticipationInfoTask onPost httpResponseString's length is zero", this.mContext);

        this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error_network_connection, true);
      }
    }
  }

  protected void onPreExecute()
  {
    super.onPreExecute();

    // The dialog is shown only when the activity's context is not finishing and no earlier task
    // asked to keep its dialog; the cast requires activity.context to be an Activity.
    if ((!((Activity)this.activity.context).isFinishing()) && (!this.activity.progDialogContinue)) {
      // One dialog instance is shared across tasks, created once and then reconfigured on each
      // use.
      if (this.activity.loadingProgDialog == null) {
        this.activity.loadingProgDialog = new ProgressDialog(this.mContext);
      }

      this.activity.loadingProgDialog.setMessage(this.activity.jsonParser.loading);
      this.activity.loadingProgDialog.setIndeterminate(false);
      this.activity.loadingProgDialog.setProgressStyle(0);

      // Not cancelable, so the user cannot dismiss it while the request is running.
      this.activity.loadingProgDialog.setCancelable(false);
      try
      {
        // show() can throw if the window is gone; the error is logged and the task continues
        // without a dialog.
        this.activity.loadingProgDialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
