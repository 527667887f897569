/*
 * Scans the installed apps in the background for a package name containing a fixed string. If
 * found, it copies keys from selectedCampaign and starts GetParticipationInfoTask. If not, it
 * dismisses the loading dialog and shows the store alert. doingCheckTstorePackageTask is set in
 * onPreExecute and cleared in onPostExecute. Any exception during the scan ends in a failure popup
 * instead.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class ApOfferWallActivity_NT$CheckTstorePackageTask extends AsyncTask<String, Void, Void> {
	final ApOfferWallActivity_NT activity;
	private String TAG = "CheckTstorePackageTask";
	private Context cx;
	private boolean retVal;
	private boolean packageCheckException;
	
	public ApOfferWallActivity_NT$CheckTstorePackageTask(ApOfferWallActivity_NT activity, Context cx){
		this.activity = activity;
		this.cx = cx;
		this.packageCheckException = false;
		this.retVal = false;
	}

	@Override
	protected Void doInBackground(String... params) {
		try{
		List<ApplicationInfo> packs = activity.getPackageManager().getInstalledApplications(0);
		int size = packs.size();
		for (int i = 0; i < size; i++) {
			ApplicationInfo p = packs.get(i);
			// indexOf accepts the string anywhere in the package name, not only as the whole name.
			// System apps are not skipped here, and the scan stops at the first hit.
			if (p.packageName.indexOf("com.skt.skaf.A000Z00040") != -1){				
				this.retVal = true;
				break;
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			this.packageCheckException = true;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		activity.doingCheckTstorePackageTask = false;
		if(this.packageCheckException == true){
			if(activity.loadingProgDialog != null){
				activity.loadingProgDialogDismiss();
			}
			activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, true);
		}else{
			Log.d(TAG,"CheckTstorePackageTask >> retVal = "+ this.retVal);
			if(this.retVal){
				// Nothing starts while a participation-info task is running. The auth key is
				// stored on the activity and appended to getParticipationInfoUrl.
				if(!activity.doingGetParticipationInfoTask){
					activity.auth = activity.selectedCampaign.getAuthKey();
					activity.campaignKey = activity.selectedCampaign.getCampaignKey();
					activity.progDialogContinue = true;
					new ApOfferWallActivity_NT$GetParticipationInfoTask(activity, cx, activity.getParticipationInfoUrl+activity.auth).execute();
				}
			}else{
				if(activity.loadingProgDialog != null){
					activity.loadingProgDialogDismiss();
				}
				activity.makeTstoreAlertDialog();

			}
		}
	}
	

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.doingCheckTstorePackageTask = true;
		// The dialog is skipped when the activity is finishing or progDialogContinue is set. It is
		// created once, and a failing show() is only logged.
		if(!((Activity) activity.context).isFinishing()){
			if(!activity.progDialogContinue){
				if(activity.loadingProgDialog == null){
					activity.loadingProgDialog = new ProgressDialog(activity.context);
				}
				activity.loadingProgDialog.setMessage(activity.jsonParser.loading);
				activity.loadingProgDialog.setIndeterminate(false);
				activity.loadingProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.loadingProgDialog.setCancelable(false);
				try{
					activity.loadingProgDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
}
