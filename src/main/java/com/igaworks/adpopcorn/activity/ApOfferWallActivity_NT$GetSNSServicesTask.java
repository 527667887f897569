/*
 * Looks up the SNS accounts a user has registered. For like/follow-style campaigns it then either
 * starts a Facebook page-like check or opens the bridge dialog. It is started from
 * GetParticipationInfoTask with progDialogContinue set, so it usually inherits the loading dialog
 * already on screen. onPreExecute sets doingGetSNSServicesTask, and onPostExecute clears it before
 * anything else. The SNSServices array is scanned for an entry matching the badge type, and that
 * entry's SNSUserNo is stored on the activity and used to build the favorite-check URL.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 동록한 SNS 사용자 정보 호출...
 * 
 **/
public class ApOfferWallActivity_NT$GetSNSServicesTask extends AsyncTask<String, Void, Void> {
	final ApOfferWallActivity_NT activity;
	private final String TAG = "GetSNSServicesTask";
	private String httpResponseString = "";
	private String httpurl = "";
	private boolean serverTimeout;
	/**
	 * Set when a facebook entry is found for badge type 3 or 4; only this flag leads to the
	 * favorite check.
	 */
	private boolean isFacebookInfo = false;
	/**
	 * Set for a twitter match under badge type 5, but the branch below tests only isFacebookInfo,
	 * so a Twitter match ends at the bridge dialog.
	 */
	private boolean isTwitterInfo = false;
	/**
	 * Gathers the fallback cases (Result false, empty array, no Facebook match) so the bridge
	 * dialog is opened in one place.
	 */
	private boolean show_bridge_dialog = false;

	public ApOfferWallActivity_NT$GetSNSServicesTask(ApOfferWallActivity_NT activity, String url) {
		this.activity = activity;
		this.httpurl = url;
		this.serverTimeout = false;
	}

	@Override
	protected Void doInBackground(String... params) {
		DefaultHttpClient client = null;
		try {

			Log.d(TAG, "doInBackground" + " url = " + httpurl);

			client = new DefaultHttpClient();

			HttpGet get = new HttpGet(httpurl);

			HttpParams conn_para = client.getParams();
			HttpConnectionParams.setConnectionTimeout(conn_para, 3000);
			// Same 3000 ms connect and read timeouts as the participation task.
			HttpConnectionParams.setSoTimeout(conn_para, 3000);

			HttpResponse response = client.execute(get);

			HttpEntity entity = response.getEntity();
			httpResponseString = EntityUtils.toString(entity);
		} catch (SocketTimeoutException st) {
			serverTimeout = true;
			st.printStackTrace();
		} catch (ConnectTimeoutException ct) {
			serverTimeout = true;
			ct.printStackTrace();
		} catch (Exception e) {
			// Non-timeout failures leave the body empty, which onPostExecute handles by opening
			// the bridge dialog.
			e.printStackTrace();
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		// Cleared before branching so a later SNS lookup can start after any outcome, including
		// timeouts and parse errors.
		activity.doingGetSNSServicesTask = false;
		Log.d(TAG, "GetSNSServicesTask onPostExecute");
		if (serverTimeout) { /// 타임아웃

			if (activity.loadingProgDialog != null)
				activity.loadingProgDialogDismiss();

			activity.csLog.write_cs_log("GetSNSServicesTask onPost serverTimeout",
					activity.context);

			activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, false); /// 타임 아웃경우
		} else {

			if (httpResponseString.length() > 0)
			{
				try {

					Log.d(TAG, "return string = " + httpResponseString);

					JSONObject jsonObj = new JSONObject(httpResponseString);

					boolean result = jsonObj.getBoolean("Result");

					activity.csLog.write_cs_log("GetSNSServicesTask onPost ["
							+ "result=" + result + "]", activity.context);

					if (result) {

						// getJSONArray throws if SNSServices is missing, which sends control to
						// the JSONException branch.
						JSONArray SNSItem = jsonObj.getJSONArray("SNSServices");

						if (SNSItem.length() > 0) {
							JSONObject jsonObj2 = null;
							// Stops at the first match. For example, entries [twitter, facebook]
							// with badge 4 skip twitter and store facebook's SNSUserNo.
							for (int i = 0; i < SNSItem.length(); i++) {
								jsonObj2 = SNSItem.getJSONObject(i);
								String snsServiceType = jsonObj2
										.getString("SNSTypeString");
								if (activity.badgeType == 4 || activity.badgeType == 3) {

									// 페이스북 서비스가 있는 사용자의 경우 좋아요 체크 실행.
									if (snsServiceType.equals("facebook")) {
										isFacebookInfo = true;
										activity.SNSUserNo = jsonObj2
												.getString("SNSUserNo");
										Log.d(TAG, "SNSUserNo : " + activity.SNSUserNo);
										break;
									}
								} else if (activity.badgeType == 5) {

									if (snsServiceType.equals("twitter")) {
										isTwitterInfo = true;
										activity.SNSUserNo = jsonObj2
												.getString("SNSUserNo");
										Log.d(TAG, "SNSUserNo : " + activity.SNSUserNo);
										break;
									}
								}
							}

							if (isFacebookInfo) {
								if (!activity.doingCheckFavoriteTask) {
									// Keeps the dialog up for the favorite check, whose URL is
									// getIsFavoriteUrl plus
									// sns_user_no=SNSUserNo&favoriteKey=pageId.
									activity.progDialogContinue = true;	
									// SNS 유저번호와 페이지 아이디를 가지고 페이지 좋아요 여부 체크
									new ApOfferWallActivity_NT$SNSFavoriteCheckTask(activity,
											new StringBuilder(
													String.valueOf(activity.getIsFavoriteUrl))
													.append("sns_user_no=")
													.append(activity.SNSUserNo)
													.append("&favoriteKey=")
													.append(activity.pageId).toString()).execute(new String[0]);
								}
							} else {
								show_bridge_dialog = true;
							}
						} else {
							show_bridge_dialog = true;
						}

					} else {

						show_bridge_dialog = true;
					}

					// Success paths dismiss the dialog only here; on the favorite-check path it
					// stays up for the next task.
					if (show_bridge_dialog) {
						if (activity.loadingProgDialog != null)
							activity.loadingProgDialogDismiss();
						activity.makeBridgeDialog(activity.selectedCampaignPosition);/** 브릿지 다이얼로그 호출 **/
					}

				} catch (JSONException e)
				{
					if (activity.loadingProgDialog != null)
						activity.loadingProgDialogDismiss();
					activity.ShowFailurePopup(activity.jsonParser.notice, activity.jsonParser.error, true);

					e.printStackTrace();
				}
			} else {

				// Unlike the participation task, an empty response opens the bridge dialog instead
				// of an error popup.
				if (activity.loadingProgDialog != null)
					activity.loadingProgDialogDismiss();

				activity.csLog.write_cs_log(
						"GetSNSServicesTask onPost httpResponseString's length is zero",
						activity.context);

				activity.makeBridgeDialog(activity.selectedCampaignPosition);/** 브릿지 다이얼로그 호출 **/
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.doingGetSNSServicesTask = true;

		// When chained with progDialogContinue set, this check skips re-showing the dialog and
		// keeps the one already displayed.
		if ((!((Activity) activity.context).isFinishing())
				&& (activity.progDialogContinue == false)) {

			if (activity.loadingProgDialog == null) {
				activity.loadingProgDialog = new ProgressDialog(activity.context);
			}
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
