/*
 * Fetches the user's participation status for one campaign and sets the host activity's campaign
 * button to match it. onPreExecute shows the activity's shared preCheckProgDialog. doInBackground
 * makes one HTTP GET to the URL given at construction and keeps the body as text. onPostExecute,
 * on the main thread, parses the JSON, stores Auth and Status on the activity, and picks a button
 * image from Status and the activity's badgeType. Timeouts, an empty body, unparsable JSON and a
 * false Result each show a failure popup; every branch dismisses the dialog except Status 0 with
 * badgeType 6 or 7, which starts a CheckPackageNameTask instead.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.igaworks.adpopcorn.interfaces.APConstant;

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

class ApBridgeActivity_NT$GetParticipationInfoTask extends AsyncTask<String, Void, Void> {
    /**
     * Host activity: this task reads and writes its dialog, button, parser and state fields from
     * onPreExecute and onPostExecute.
     */
    final ApBridgeActivity_NT activity;
    private final String TAG;
    /**
     * Stays "" when the request throws, and onPostExecute treats "" as a network failure.
     */
    private String httpResponseString;
    private String httpurl;
    private Context mContext;
    /**
     * Set only for a socket or connect timeout; any other exception leaves it false and ends in
     * the empty-body branch instead.
     */
    private boolean serverTimeout;

    ApBridgeActivity_NT$GetParticipationInfoTask(ApBridgeActivity_NT activity, Context mContext, String httpUrl) {
        super();
        this.activity = activity;
        this.TAG = "GetParticipationInfoTask";
        this.httpResponseString = "";
        this.httpurl = "";
        this.mContext = mContext;
        this.httpurl = httpUrl;
        this.serverTimeout = false;
    }

    /**
     * The varargs params are ignored; the request always goes to httpurl.
     */
    protected Void doInBackground(String... params) {
        HttpClient httpClient = null;
        try {
            Log.d(this.TAG, "GetParticipationInfoTask doInBackground");
            Log.d(this.TAG, "GetParticipationInfoTask url = " + this.httpurl);
            httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(this.httpurl);
            HttpParams httpParameters = httpClient.getParams();
            // Both limits are 3000 ms; exceeding either raises one of the two timeout exceptions
            // caught below.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 3000);
            // The whole entity is read as a string with no check of the HTTP status code, so an
            // error page's body is kept and later fails JSON parsing.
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
            // The client is null here only if the DefaultHttpClient constructor itself threw.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    protected void onPostExecute(Void unused) {
        Log.d(this.TAG, "GetParticipationInfoTask onPostExecute");
        // A timeout is checked before the body, so it wins even if some text was read.
        if (this.serverTimeout) {
            // The null and isShowing checks let this dismiss run safely when onPreExecute never
            // created or showed the dialog.
            if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                this.activity.preCheckProgDialog.dismiss();
            }
            this.activity.csLog.write_cs_log("GetParticipationInfoTask onPost serverTimeout", this.mContext);
            this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_default, true);
        } else if (this.httpResponseString.length() > 0) {
            try {
                Log.d(this.TAG, "return string = " + this.httpResponseString);
                // Each typed getter throws JSONException when its key is missing or has the wrong
                // type, which sends control to the catch below.
                JSONObject jsonObject = new JSONObject(this.httpResponseString);
                String resultMsg = jsonObject.getString("ResultMsg");
                int resultCode = jsonObject.getInt("ResultCode");
                boolean result = jsonObject.getBoolean("Result");
                this.activity.csLog.write_cs_log("GetParticipationInfoTask onPost [result=" + result + "][resultCode=" + resultCode + "][resultMsg=" + resultMsg + "]", this.mContext);
                if (result) {
                    // Auth becomes the activity's ptid; InstallationSuccessTask later appends it
                    // to getRewardUrl.
                    this.activity.ptid = jsonObject.getString("Auth");
                    this.activity.userStatus = jsonObject.getInt("Status");
                    // Status 0, 50 and 125 each choose a button image; any other value only
                    // dismisses the dialog. For example, Status 50 with badgeType 7 marks the user
                    // joined and shows CPI_INSTALL_CHECK_BTN.
                    switch (this.activity.userStatus) {
                        case 0:
                            switch (this.activity.badgeType) {
                                case 1:
                                case 2:
                                    if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                                        this.activity.preCheckProgDialog.dismiss();
                                    }
                                    this.activity.campaignButton.setImageBitmap(this.activity.decodeBundledImage(APConstant.BRG_IMG.EVENT_JOIN_BTN));
                                    this.activity.campaignButton.setClickable(true);
                                    this.activity.campaignImageView.setClickable(true);
                                    break;
                                case 6:
                                case 7:
                                    // The flag stops a second package check from starting; in both
                                    // cases the progress dialog stays showing at this point.
                                    if (!this.activity.doingCheckPackageNameTask) {
                                        new ApBridgeActivity_NT$CheckPackageNameTask(this.activity, this.mContext, 10).execute(new String[0]);
                                        break;
                                    }
                                    break;
                                case 9:
                                    if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                                        this.activity.preCheckProgDialog.dismiss();
                                    }
                                    this.activity.campaignButton.setImageBitmap(this.activity.decodeBundledImage(APConstant.BRG_IMG.CPI_JOIN_BTN));
                                    this.activity.campaignButton.setClickable(true);
                                    this.activity.campaignImageView.setClickable(true);
                                    break;
                                default:
                                    if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                                        this.activity.preCheckProgDialog.dismiss();
                                    }
                                    this.activity.campaignButton.setImageBitmap(this.activity.decodeBundledImage(APConstant.BRG_IMG.EVENT_JOIN_BTN));
                                    this.activity.campaignButton.setClickable(true);
                                    this.activity.campaignImageView.setClickable(true);
                                    break;
                            }
                            break;
                        // Status 50 is the only branch here that sets isJoined, and it swaps every
                        // badge type to a check-style image.
                        case 50:
                            if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                                this.activity.preCheckProgDialog.dismiss();
                            }
                            this.activity.isJoined = true;
                            Bitmap bitmap = null;
                            switch (this.activity.badgeType) {
                                case 1:
                                case 2:
                                    bitmap = this.activity.decodeBundledImage(APConstant.BRG_IMG.EVENT_CHECK_BTN);
                                    break;
                                case 6:
                                    bitmap = this.activity.decodeBundledImage(APConstant.BRG_IMG.CPI_EXECUTE_CHECK_BTN);
                                    break;
                                case 7:
                                    bitmap = this.activity.decodeBundledImage(APConstant.BRG_IMG.CPI_INSTALL_CHECK_BTN);
                                    break;
                                case 9:
                                    bitmap = this.activity.decodeBundledImage(APConstant.BRG_IMG.CPI_INSTALL_CHECK_BTN);
                                    break;
                                default:
                                    bitmap = this.activity.decodeBundledImage(APConstant.BRG_IMG.EVENT_CHECK_BTN);
                                    break;
                            }
                            this.activity.campaignButton.setImageBitmap(bitmap);
                            this.activity.campaignButton.setClickable(true);
                            this.activity.campaignImageView.setClickable(true);
                            break;
                        // Status 125 shows the same join images as Status 0, but badgeType 6 and 7
                        // get CPI_JOIN_BTN directly instead of starting a package check.
                        case 125:
                            if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                                this.activity.preCheckProgDialog.dismiss();
                            }
                            Bitmap bitmap1 = null;
                            switch (this.activity.badgeType) {
                                case 1:
                                case 2:
                                    bitmap1 = this.activity.decodeBundledImage(APConstant.BRG_IMG.EVENT_JOIN_BTN);
                                    break;
                                case 6:
                                case 7:
                                    bitmap1 = this.activity.decodeBundledImage(APConstant.BRG_IMG.CPI_JOIN_BTN);
                                    break;
                                case 9:
                                    bitmap1 = this.activity.decodeBundledImage(APConstant.BRG_IMG.CPI_JOIN_BTN);
                                    break;
                                default:
                                    bitmap1 = this.activity.decodeBundledImage(APConstant.BRG_IMG.EVENT_JOIN_BTN);
                                    break;
                            }
                            this.activity.campaignButton.setImageBitmap(bitmap1);
                            this.activity.campaignButton.setClickable(true);
                            this.activity.campaignImageView.setClickable(true);
                            break;
                        // Unknown status values leave the button image and its clickability
                        // unchanged.
                        default:
                            if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                                this.activity.preCheckProgDialog.dismiss();
                            }
                            break;
                    }
                } else {
                    if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                        this.activity.preCheckProgDialog.dismiss();
                    }
                    // ResultCode 2000 selects the campaign-complete message; every other code gets
                    // the generic server-error text.
                    if (resultCode == 2000) {
                        this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.error_campaign_complete_msg, true);
                    } else {
                        this.activity.ShowFailurePopup(this.activity.jsonParser.error, this.activity.jsonParser.server_error_has_occurred, true);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key lands here and shows the notice title with the
                // generic error text.
                if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                    this.activity.preCheckProgDialog.dismiss();
                }
                this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error, true);
                e.printStackTrace();
            }
        } else {
            // Reached when the request failed without a timeout and the body is still "".
            if (!(this.activity.preCheckProgDialog == null || !this.activity.preCheckProgDialog.isShowing())) {
                this.activity.preCheckProgDialog.dismiss();
            }
            this.activity.csLog.write_cs_log("GetParticipationInfoTask onPost httpResponseString's length is zero", this.mContext);
            this.activity.ShowFailurePopup(this.activity.jsonParser.notice, this.activity.jsonParser.error_network_connection, true);
        }
    }

    /**
     * mContext must be an Activity, because the cast throws ClassCastException otherwise; a
     * finishing activity gets no dialog.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        if (!((Activity) this.mContext).isFinishing()) {
            if (this.activity.preCheckProgDialog == null) {
                // The dialog is created once and reused on later runs, so only its settings are
                // refreshed below.
                this.activity.preCheckProgDialog = new ProgressDialog(this.mContext);
            }
            this.activity.preCheckProgDialog.setMessage(this.activity.jsonParser.loading);
            this.activity.preCheckProgDialog.setIndeterminate(false);
            // Style 0 is ProgressDialog.STYLE_SPINNER, and the dialog cannot be cancelled by the
            // user.
            this.activity.preCheckProgDialog.setProgressStyle(0);
            this.activity.preCheckProgDialog.setCancelable(false);
            try {
                // If show() throws, the error is printed and the request still proceeds without a
                // visible dialog.
                this.activity.preCheckProgDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
