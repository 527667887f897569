/*
 * Tells the server that an installation succeeded and, when the server confirms it, starts the
 * reward request. onPreExecute sets the activity's doingInstallationSuccessTask flag, and
 * onPostExecute clears it before doing anything else, so the flag stays true for the whole
 * request. When Result is true, it sets isInstallCheckComplete and launches GetCampaignRewardTask,
 * unless one is already running, and leaves postCheckProgDialog open. Every other outcome
 * dismisses that dialog and shows a failure popup. This task never shows the dialog itself.
 */
package com.igaworks.adpopcorn.activity;

import android.os.AsyncTask;
import android.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApBridgeActivity_NT$InstallationSuccessTask extends AsyncTask<String, Void, Void> {
    final ApBridgeActivity_NT activity;
    private final String TAG;
    /**
     * Stays "" on any failed request, which onPostExecute treats as a network-connection error.
     */
    private String httpResponseString;
    private String httpurl;
    /**
     * True only after a socket or connect timeout.
     */
    private boolean serverTimeout;

    public ApBridgeActivity_NT$InstallationSuccessTask(ApBridgeActivity_NT activity, String httpUrl) {
        super();
        this.activity = activity;
        this.TAG = "InstallationSuccessTask";
        this.httpResponseString = "";
        this.httpurl = "";
        this.httpurl = httpUrl;
        this.serverTimeout = false;
    }

    protected Void doInBackground(String... params) {
        // The client is created outside the try block, so the finally clause can shut it down
        // without a null check.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(this.httpurl);
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 3000);
            // The body is kept whatever the HTTP status; a non-JSON body later fails in the JSON
            // parsing.
            this.httpResponseString = EntityUtils.toString(httpClient.execute(request).getEntity());
        } catch (SocketTimeoutException e) {
            this.serverTimeout = true;
            e.printStackTrace();
        } catch (ConnectTimeoutException e2) {
            this.serverTimeout = true;
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    protected void onPostExecute(Void unused) {
        // Cleared first so that the early returns below cannot leave the flag stuck at true.
        this.activity.doingInstallationSuccessTask = false;
        Log.d(this.TAG, "InstallationSuccessTask onPostExecute");
        if (this.serverTimeout) {
            if (!(this.activity.postCheckProgDialog == null || !this.activity.postCheckProgDialog.isShowing())) {
                this.activity.postCheckProgDialog.dismiss();
            }
            this.activity.csLog.write_cs_log("InstallationSuccessTask onPost serverTimeout", this.activity.mContext);
            // The third argument is false for a timeout and for an empty body, but true for a JSON
            // error or a false Result.
            this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_default, false);
        } else if (this.httpResponseString.length() > 0) {
            try {
                Log.d(this.TAG, "InstallationSuccessTask url = " + this.httpurl);
                Log.d(this.TAG, "return string = " + this.httpResponseString);
                JSONObject jsonObject = new JSONObject(this.httpResponseString);
                boolean result = jsonObject.getBoolean("Result");
                // ResultCode is read as a string here, so both numeric and text codes parse.
                String resultCode = jsonObject.getString("ResultCode");
                String resultMsg = jsonObject.getString("ResultMsg");
                this.activity.csLog.write_cs_log("InstallationSuccessTask onPost [result=" + result + "][resultCode=" + resultCode + "][resultMsg=" + resultMsg + "]", this.activity.mContext);
                if (result) {
                    this.activity.isInstallCheckComplete = true;
                    if (!this.activity.doingGetCampaignRewardTask) {
                        // The reward URL is plain concatenation: a getRewardUrl of "R" and a ptid
                        // of "A1" give "RA1". String.valueOf turns a null getRewardUrl into
                        // "null".
                        new ApBridgeActivity_NT$GetCampaignRewardTask(this.activity, this.activity.mContext, new StringBuilder(String.valueOf(this.activity.getRewardUrl)).append(this.activity.ptid).toString()).execute(new String[0]);
                        return;
                    }
                    return;
                }
                if (!(this.activity.postCheckProgDialog == null || !this.activity.postCheckProgDialog.isShowing())) {
                    this.activity.postCheckProgDialog.dismiss();
                }
                // On a false Result, the server's own ResultMsg is shown under the
                // participate-check title.
                this.activity.ShowFailurePopup(this.activity.jsonParser.participate_check, resultMsg, true);
            } catch (JSONException e) {
                if (!(this.activity.postCheckProgDialog == null || !this.activity.postCheckProgDialog.isShowing())) {
                    this.activity.postCheckProgDialog.dismiss();
                }
                this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error, true);
                e.printStackTrace();
            }
        } else {
            if (!(this.activity.postCheckProgDialog == null || !this.activity.postCheckProgDialog.isShowing())) {
                this.activity.postCheckProgDialog.dismiss();
            }
            this.activity.csLog.write_cs_log("InstallationSuccessTask onPost httpResponseString's length is zero", this.activity.mContext);
            this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error_network_connection, false);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Set on the main thread before doInBackground runs.
        this.activity.doingInstallationSuccessTask = true;
    }
}
