/*
 * Stand-in for the ad SDK's install check of the native bridge page (the offer wall's
 * ApOfferWallActivity_NT$CheckPackageNameTask is the model). Type 10: a joined user (status 50)
 * with the app installed gets the installation report; otherwise the join button is offered.
 */
package com.igaworks.adpopcorn.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.popicon.APBase64;
import com.igaworks.adpopcorn.interfaces.APConstant;

public class ApBridgeActivity_NT$CheckPackageNameTask extends AsyncTask<String, Void, Void> {
	final ApBridgeActivity_NT activity;
	private final Context mContext;
	private final int type;
	private boolean isInstalled;

	public ApBridgeActivity_NT$CheckPackageNameTask(ApBridgeActivity_NT activity, Context cx, int type) {
		this.activity = activity;
		this.mContext = cx;
		this.type = type;
	}

	protected void onPreExecute() {
		activity.doingCheckPackageNameTask = true;
	}

	protected Void doInBackground(String... params) {
		if (activity.packageName == null || activity.packageName.equals("default_schema"))
			return null;
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(activity.packageName, 0);
			isInstalled = (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		activity.doingCheckPackageNameTask = false;
		if (type != 10)
			return;
		if (isInstalled && activity.userStatus == 50 && !activity.doingInstallationSuccessTask) {
			try {
				String puid = APConfigHelper.getAESPuid(mContext);
				String sign = APConfigHelper.getHmacParam(activity.campaignKey, puid + activity.ptid);
				String q = APBase64.encodeString(String.format("puid=%s&ptid=%s&sign=%s", puid, activity.ptid, sign));
				new ApBridgeActivity_NT$InstallationSuccessTask(activity, activity.getInstallationUrl + q).execute();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (activity.preCheckProgDialog != null && activity.preCheckProgDialog.isShowing())
			activity.preCheckProgDialog.dismiss();
		activity.campaignButton.setImageBitmap(BitmapFactory.decodeStream(
				activity.getClassLoader().getResourceAsStream(APConstant.BRG_IMG.CPI_JOIN_BTN)));
		activity.campaignButton.setClickable(true);
		activity.campaignImageView.setClickable(true);
	}
}
