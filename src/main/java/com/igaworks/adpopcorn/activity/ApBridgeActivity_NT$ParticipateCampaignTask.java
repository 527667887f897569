/*
 * Sends the campaign join request and, on success, opens the RedirectURL from the server and
 * switches the campaign button to its check image. onPreExecute sets doingParticipateCampaignTask
 * and shows the activity's participateProgDailog. onPostExecute clears the flag and, on every
 * outcome, posts the activity's dismaissParticipateProgDailog runnable for 500 ms later instead of
 * dismissing the dialog directly. A true Result stores isJoined, ptid and userStatus on the
 * activity; timeouts, an empty body, bad JSON and a false Result show failure popups.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.igaworks.adpopcorn.interfaces.APConstant;

import java.io.IOException;
import java.io.InputStream;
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

public class ApBridgeActivity_NT$ParticipateCampaignTask extends AsyncTask<String, Void, Void> {
    final ApBridgeActivity_NT activity;
    private final String TAG;
    private String httpResponseString;
    private String httpurl;
    private Context mContext;
    /**
     * True only after a socket or connect timeout; other errors leave the body "".
     */
    private boolean serverTimeout;

    public ApBridgeActivity_NT$ParticipateCampaignTask(ApBridgeActivity_NT activity, Context mContext, String httpUrl) {
        super();
        this.activity = activity;
        this.TAG = "ParticipateCampaignTask";
        this.httpResponseString = "";
        this.httpurl = "";
        this.mContext = mContext;
        this.httpurl = httpUrl;
        this.serverTimeout = false;
    }

    protected Void doInBackground(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            Log.d(this.TAG, "ParticipateCampaignTask doInBackground");
            Log.d(this.TAG, "ParticipateCampaignTask url = " + this.httpurl);
            HttpGet request = new HttpGet(this.httpurl);
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 3000);
            // No status-code check is made; any body returned is kept and judged later by JSON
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
        // Cleared before any branch, including the early return on success.
        this.activity.doingParticipateCampaignTask = false;
        Log.d(this.TAG, "ParticipateCampaignTask onPostExecute");
        // This runs on the main thread, so the Handler binds to the main looper and the dismissal
        // runs there 500 ms after this call.
        new Handler().postDelayed(this.activity.dismaissParticipateProgDailog, 500);
        if (this.serverTimeout) {
            this.activity.csLog.write_cs_log("ParticipateCampaignTask onPost serverTimout", this.mContext);
            this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_default, false);
        } else if (this.httpResponseString.length() > 0) {
            try {
                Log.d(this.TAG, "return string = " + this.httpResponseString);
                JSONObject jsonObject = new JSONObject(this.httpResponseString);
                boolean result = jsonObject.getBoolean("Result");
                String resultCode = jsonObject.getString("ResultCode");
                String resultMsg = jsonObject.getString("ResultMsg");
                // RedirectURL is read before Result is checked, so a response without that key
                // goes to the JSONException branch even when Result is false.
                this.activity.redirectURL = jsonObject.getString("RedirectURL");
                this.activity.csLog.write_cs_log("ParticipateCampaignTask onPost [result=" + result + "][resultCode=" + resultCode + "][resultMsg=" + resultMsg + "]", this.mContext);
                if (result) {
                    Log.d(this.TAG, "join successfully, redirectURL = " + this.activity.redirectURL);
                    this.activity.isJoined = true;
                    this.activity.ptid = jsonObject.getString("Auth");
                    this.activity.userStatus = jsonObject.getInt("Status");
                    // The ACTION_VIEW intent hands the redirect URL to whichever app handles it.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(this.activity.redirectURL));
                    try {
                        // If no app can take the URL, or the launch throws, a popup reports an
                        // invalid redirect URL; the button is still updated afterward.
                        this.mContext.startActivity(intent);
                    } catch (Exception e) {
                        this.activity.ShowFailurePopup(this.activity.jsonParser.participate_check, this.activity.jsonParser.ivalid_redirect_url, true);
                        e.printStackTrace();
                    }
                    Bitmap bitmap = null;
                    InputStream imageStream;
                    // Badge types 7 and 9 share the install-check image, and the default falls
                    // back to the event-check image, the same one used for types 1 and 2.
                    switch (this.activity.badgeType) {
                        case 1:
                        case 2:
                            // The image is read as a class-loader resource by its path, not
                            // through Android resources.
                            imageStream = this.activity.getClassLoader().getResourceAsStream(APConstant.BRG_IMG.EVENT_CHECK_BTN);
                            break;
                        case 6:
                            imageStream = this.activity.getClassLoader().getResourceAsStream(APConstant.BRG_IMG.CPI_EXECUTE_CHECK_BTN);
                            break;
                        case 7:
                        case 9:
                            imageStream = this.activity.getClassLoader().getResourceAsStream(APConstant.BRG_IMG.CPI_INSTALL_CHECK_BTN);
                            break;
                        default:
                            imageStream = this.activity.getClassLoader().getResourceAsStream(APConstant.BRG_IMG.EVENT_CHECK_BTN);
                            break;
                    }
                    try {
                        bitmap = BitmapFactory.decodeStream(imageStream);
                    } finally {
                        // The stream is closed even if decoding throws; any error from close is
                        // ignored.
                        if (imageStream != null) {
                            try {
                                imageStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Only the image changes here; the button's clickability is left as it was.
                    this.activity.campaignButton.setImageBitmap(bitmap);
                    return;
                }
                // On a false Result, the server's ResultMsg is shown under the participate-check
                // title.
                this.activity.ShowFailurePopup(this.activity.jsonParser.participate_check, resultMsg, true);
            } catch (JSONException e2) {
                this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error, true);
                e2.printStackTrace();
            }
        } else {
            this.activity.csLog.write_cs_log("ParticipateCampaignTask onPost httpResponseString's length is zero ", this.mContext);
            // A timeout and an empty body pass false as the third argument; the JSON and Result
            // failures pass true.
            this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error_network_connection, false);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // The flag is set even when the activity is finishing and no dialog is shown.
        this.activity.doingParticipateCampaignTask = true;
        // mContext must be an Activity, since the cast throws ClassCastException otherwise.
        if (!((Activity) this.mContext).isFinishing()) {
            if (this.activity.participateProgDailog == null) {
                this.activity.participateProgDailog = new ProgressDialog(this.mContext);
            }
            this.activity.participateProgDailog.setMessage(this.activity.jsonParser.loading);
            this.activity.participateProgDailog.setIndeterminate(false);
            this.activity.participateProgDailog.setProgressStyle(0);
            this.activity.participateProgDailog.setCancelable(false);
            try {
                // A failing show() is printed and ignored; the request still runs, and the delayed
                // dismissal copes with a dialog that is not showing only if that runnable checks
                // for it.
                this.activity.participateProgDailog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
