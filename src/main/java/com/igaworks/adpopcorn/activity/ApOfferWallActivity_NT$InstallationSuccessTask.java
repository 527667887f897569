/*
 * Reports a completed installation to the server and shows the outcome as a popup. onPreExecute
 * sets doingInstallationSuccessTask and onPostExecute clears it. The task shows no loading dialog
 * itself but dismisses the activity's dialog, if present, before any result appears. On success it
 * shows alert 104 and refreshes the dialog list adapter; ResultCode "5500" shows alert 105, and
 * any other failure shows the server's ResultMsg.
 */
package com.igaworks.adpopcorn.activity;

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

public class ApOfferWallActivity_NT$InstallationSuccessTask extends AsyncTask<String, Void, Void>
{
  final ApOfferWallActivity_NT activity;
  private final String TAG = "InstallationSuccessTask";
  private String httpResponseString = "";
  private String httpurl = "";
  private boolean serverTimeout;

  public ApOfferWallActivity_NT$InstallationSuccessTask(ApOfferWallActivity_NT activity, String url)
  {
    this.activity = activity;

    this.httpurl = url;

    this.serverTimeout = false;
  }

  protected Void doInBackground(String[] params) {
    // Created outside the try, so the finally block can call shutdown without a null check; a
    // failure here propagates instead.
    DefaultHttpClient client = new DefaultHttpClient();
    try {

      HttpGet get = new HttpGet(this.httpurl);

      HttpParams conn_para = client.getParams();
      HttpConnectionParams.setConnectionTimeout(conn_para, 3000);
      // 3000 ms connect and read timeouts, matching the other tasks.
      HttpConnectionParams.setSoTimeout(conn_para, 3000);

      HttpResponse response = client.execute(get);

      HttpEntity entity = response.getEntity();
      this.httpResponseString = EntityUtils.toString(entity); /// 결과 받기
    }
    catch (SocketTimeoutException st) {
      this.serverTimeout = true;
      st.printStackTrace();
    } catch (ConnectTimeoutException ct) {
      this.serverTimeout = true;
      ct.printStackTrace();
    } catch (Exception e) {
      // Other failures leave the body empty, which leads to the network-connection popup.
      e.printStackTrace();
    } finally {
      client.getConnectionManager().shutdown();
    }
    return null;
  }

  protected void onPostExecute(Void v)
  {
    // Cleared first so another installation report can start whatever the outcome.
    this.activity.doingInstallationSuccessTask = false;
    Log.d("InstallationSuccessTask", "InstallationSuccessTask onPostExecute");

    // Dismissed before branching so each outcome's popup appears without the spinner behind it.
    if (this.activity.loadingProgDialog != null) {
      this.activity.loadingProgDialogDismiss();
    }
    if (this.serverTimeout) {
      this.activity.csLog.write_cs_log("InstallationSuccessTask onPost serverTimeout", this.activity.context);

      this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_default, false);
    } else if (this.httpResponseString.length() > 0) {
      try {
        Log.d("InstallationSuccessTask", "InstallationSuccessTask url = " + this.httpurl);
        Log.d("InstallationSuccessTask", "return string = " + this.httpResponseString);

        JSONObject jsonObj = new JSONObject(this.httpResponseString);

        boolean result = jsonObj.getBoolean("Result");

        // ResultCode is read as a string here and compared as text against "5500", unlike the
        // integer read in the participation task.
        String resultCode = jsonObj.getString("ResultCode");

        String resultMsg = jsonObj.getString("ResultMsg");

        this.activity.csLog.write_cs_log("InstallationSuccessTask onPost [result=" + result + "]" + "[resultCode=" + resultCode + "]" + "[resultMsg=" + resultMsg + "]", this.activity.context);

        if (result) {
          // After the success alert, the list adapter is notified so the dialog's list redraws
          // with current data.
          this.activity.showAlertPopup(104);
          if (this.activity.mADListViewAdapter_Dialog != null) {
            this.activity.mADListViewAdapter_Dialog.notifyDataSetChanged();
          }
        }
        else if(resultCode.equals("5500")){
        	this.activity.showAlertPopup(105);
        }
        else {
          // Shows the server's ResultMsg as given, under the participate_check title.
          this.activity.ShowFailurePopup(this.activity.jsonParser.participate_check, resultMsg, true);
        }
      }
      catch (JSONException e) {
        // A missing Result, ResultCode or ResultMsg key, or malformed JSON, shows a generic notice
        // popup.
        this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error, true);

        e.printStackTrace();
      }
    }
    else
    {
      this.activity.csLog.write_cs_log("InstallationSuccessTask onPost httpResponseString's length is zero", this.activity.context);

      // Reached on an empty body without a timeout.
      this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error_network_connection, false);
    }
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    this.activity.doingInstallationSuccessTask = true;
  }
}
