/*
 * Checks in the background whether the app named by the activity's packageName is installed as a
 * non-system app. onPostExecute then picks the next step from that result together with badgeType
 * and userStatus. onPreExecute sets doingCheckPackageNameTask and may show the shared loading
 * dialog, and onPostExecute clears the flag. Depending on the case it dismisses the dialog and
 * shows an alert or the bridge dialog. Otherwise it sets progDialogContinue and hands off to
 * InstallationSuccessTask or ParticipateCampaignTask.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.popicon.APBase64;

import java.util.List;

public class ApOfferWallActivity_NT$CheckPackageNameTask extends AsyncTask<String, Void, Void> {
	final ApOfferWallActivity_NT activity;
	private Context mContext;//필수 변수
	private boolean isInstalled;
	private int type;
	private boolean packageCheckException;
	
	public ApOfferWallActivity_NT$CheckPackageNameTask(ApOfferWallActivity_NT activity, Context cx, int type){
		this.activity = activity;
		this.mContext = cx;
		this.isInstalled = false;
		this.type = type;
		this.packageCheckException = false;
	}

	@Override
	protected Void doInBackground(String... params) {
		List<ApplicationInfo> packageList = null;
		Log.d("ApOfferWallActivity_NT","PACKAGE_NAME ="+ activity.packageName);
		// A null packageName or the literal "default_schema" counts as not installed, without
		// querying the PackageManager.
		if(activity.packageName == null || activity.packageName.equals("default_schema")){
			this.isInstalled = false;
		}else{
			try{
				packageList = mContext.getPackageManager().getInstalledApplications(0);
			}catch(Exception e){
				e.printStackTrace();
				this.packageCheckException = true;
				return null;
			}

			// A null list leaves isInstalled false, so onPostExecute follows the not-installed
			// path.
			if (packageList == null) {
				return null;
			}else{
				// Only an app whose FLAG_SYSTEM bit is clear and whose name equals packageName
				// exactly counts, and the scan stops at the first match.
				for (ApplicationInfo applicationInfo : packageList) {
					// 시스템 앱은 제외
					if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
							&& applicationInfo.packageName.equals(activity.packageName)){
						this.isInstalled = true;
						break;
					}
				}
			}			
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		activity.doingCheckPackageNameTask = false;
		
		if(this.packageCheckException == true){
			if(activity.loadingProgDialog != null){
				activity.loadingProgDialogDismiss();
			}
			activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, true);
			return;
		}
		
		// Only type 10 is handled; any other type clears the flag and leaves the loading dialog as
		// it is.
		switch(type){
		case 10:
			
			if(this.isInstalled){//기설치
				// For badgeType 6, userStatus 0 gives alert 102 and 50 or 125 gives 101; any other
				// status dismisses the dialog and shows nothing.
				if(activity.badgeType == 6){
					if(activity.loadingProgDialog != null){
						activity.loadingProgDialogDismiss();
					}
					if(activity.userStatus == 0){
						activity.showAlertPopup(102);
					}else if(activity.userStatus == 50 || activity.userStatus == 125){
						activity.showAlertPopup(101);
					}
				}else if(activity.badgeType == 7){
					if(activity.userStatus == 0){
						if(activity.loadingProgDialog != null){
							activity.loadingProgDialogDismiss();
						}
						activity.showAlertPopup(102);
					}else if(activity.userStatus == 50){
						/*회원사용 인증값 만들어서 쏴주기*/
						String puid = APConfigHelper.getAESPuid(mContext);
						// The HMAC over puid followed by ptid is keyed with campaignKey. The query
						// string of puid, ptid and sign is Base64-encoded and appended to
						// getInstallationUrl.
						String plainText = puid + activity.ptid;

						String sign = null;
						try {
							sign = APConfigHelper.getHmacParam(activity.campaignKey, plainText);

							String finalParam = String.format("puid=%s&ptid=%s&sign=%s", puid, activity.ptid, sign);
							String base64Encoded = APBase64.encodeString(finalParam);

							// The running flag stops a second installation request. Setting
							// progDialogContinue makes this class's onPreExecute skip preparing
							// the loading dialog.
							if(!activity.doingInstallationSuccessTask){
								activity.progDialogContinue = true;
								new ApOfferWallActivity_NT$InstallationSuccessTask(activity,activity.getInstallationUrl+base64Encoded).execute();
							}				
						} catch (Exception e) {
							e.printStackTrace();
							if(activity.loadingProgDialog != null){
								activity.loadingProgDialogDismiss();
							}
							activity.ShowFailurePopup(activity.jsonParser.error, activity.jsonParser.error_default, true);
						}
					}else if(activity.userStatus == 125){
						// userStatus 125 marks the install as successful and goes straight to the
						// participate request, with ptid appended to getParticipateUrl.
						activity.isInstallSuccess = true;
						if(!activity.doingParticipateCampaignTask){
							activity.progDialogContinue = true;
							new ApOfferWallActivity_NT$ParticipateCampaignTask(activity, activity.context, activity.getParticipateUrl+activity.ptid).execute();
						}
					}
				}
			}else{/*미설치*/
				// Not installed: the dialog is dismissed first. badgeType 6 opens the bridge
				// dialog for userStatus 0, 50 or 125. badgeType 7 opens it only for 0 and shows
				// alert 103 for 50 or 125.
				if(activity.loadingProgDialog != null){
					activity.loadingProgDialogDismiss();
				}
				if(activity.badgeType == 6){
					if( activity.userStatus == 0 || activity.userStatus == 50 || activity.userStatus == 125){
						activity.makeBridgeDialog(activity.selectedCampaignPosition);
					}
				}else if(activity.badgeType == 7){
					if(activity.userStatus == 0){
						activity.makeBridgeDialog(activity.selectedCampaignPosition);
					}else if(activity.userStatus == 50){
						activity.showAlertPopup(103);
					}else if(activity.userStatus == 125){
						activity.showAlertPopup(103);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPreExecute() {
	
		super.onPreExecute();
		activity.doingCheckPackageNameTask = true;
		// The dialog is prepared only when the activity is not finishing and progDialogContinue is
		// unset. It is created once and reused, and a failing show() is only logged.
		if(!((Activity) activity.context).isFinishing()){
			if(!activity.progDialogContinue){
				if(activity.loadingProgDialog == null){
					activity.loadingProgDialog = new ProgressDialog(this.mContext);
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
