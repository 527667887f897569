package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornParameter;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornSDK;

import java.util.List;

/**
 * The Class AdPOPcornSDKVer2.
 */
public class AdPOPcornSDKVer2 extends AdPOPcornSDK implements
		IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener,
		IAdPOPcornSDK {

	/** apLog. */
	private APLog apLog = new APLog();

	/** campaignListArray. */
	private static List campaignListArray = null;

	/** isChanged. */
	private boolean isChanged = false;

	/** param. */
	private String param;

	/** global campaign version. */
	private static int globalCampaignVersion;

	/** private campaign version. */
	private static int privateCamapignVersion;

	private static int popiconIndex;

	/** full Image. */
	private Bitmap fullImage;

	/** flag for using Adbrix detail activity tracking */
	private boolean useDetailAdbrixTracking = false;

	/** couponListEnable. */
	private boolean couponListEnable = false;

	/**
	 * Instantiates a new ad pO pcorn sdk ver2.
	 * 
	 * @param context
	 *            the context
	 * @param parameter
	 *            the parameter
	 */
	public AdPOPcornSDKVer2(Context context, IAdPOPcornParameter parameter) {
		super(context, parameter);
		this.popiconImageView = null;
		TranslateAnimation customAnimation = new TranslateAnimation(0, 0, 10, 0);
		customAnimation.setInterpolator(new BounceInterpolator());
		customAnimation.setDuration(1000);
		this.setPopiconAnimation(customAnimation);
		initCampaignVersion();
		popiconIndex = 0;
	}

	/**
	 * Resets the global and private campaign versions.
	 */
	private static void initCampaignVersion() {
		globalCampaignVersion = 0;
		privateCamapignVersion = 0;
	}

	/**
	 * On clicked popicon.
	 */
	@Override
	public void OnClickedPopicon() {
		super.OnClickedPopicon();
	}

	/**
	 * adbrix call method.
	 * 
	 * @param category
	 *            the category
	 * @param trackCode
	 *            the track code
	 */
	public void adbrix_tracking(String category, String trackCode) {
		apLog.logging("TRACKING", "adbrix_tracking, useDetailAdbrixTracking = "
				+ useDetailAdbrixTracking, 2);
		if (useDetailAdbrixTracking) {
			if (category.equals("launch")) {
				if (trackCode.equals("init")) {
				} else if (trackCode.equals("login")) {
				}
			} else {
				ADBrixManager.custom("adpopcorn", category);
			}
		} else {
			// using Adbrix event tracking
			if (category.equals("launch")) {
				if (trackCode.equals("init")) {
					ADBrixManager.startSession(context.getApplicationContext());
				}
			} else {
				ADBrixManager.custom("adpopcorn", category);
			}
		}
	}

	/**
	 * 
	 * <p>
	 * Permit a format string to make POPICON.
	 * 
	 * @param strFormat
	 *            normally:"ai"
	 */
	public void beginAdpopcorn(String strFormat) {
		if (popiconImageView == null) {
			StackTraceElement stackTrace[] = new Throwable().getStackTrace();
			apLog.logging(
					"POPICON",
					stackTrace,
					"Can't excute beginAdpopcorn. because setPopiconImageView is not calling",
					0);
		} else {
			this.showPopicon(strFormat);
		}
	}

	/**
	 * Hides the POPICON and deactivates AdPOPcorn.
	 */
	@Override
	public void endAdpopcorn() {
		this.hidePopicon();
		isActiveAdPOPcorn = false;
	}

	/**
	 * Gets the campaign list array
	 * <p>
	 * app is returns CampaignListArray values.
	 * 
	 * @return List
	 */
	@SuppressWarnings("rawtypes")
	public List getCampaignListArray() {
		return campaignListArray;
	}

	public String getCampaignListFormattedJsonUrl() {
		return "http://campaign.example/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignList?"
				+ this.parameter.getHttpParam(context, true);
	}

	/**
	 * get Bitmap full
	 * 
	 * @return Bitmap
	 */
	public Bitmap getFullCampaignImage() {
		return fullImage;
	}

	/**
	 * 
	 * <p>
	 * it returns global campaign list version.
	 * 
	 * @return Integer
	 */
	public int getGlobalCampaignVersion() {
		return globalCampaignVersion;
	}

	/**
	 * @return whether the campaign list may be replaced
	 */
	public boolean getIsChanged() {
		return isChanged;
	}

	/**
	 * get Parameter method, this method returns a parameter if it needs.
	 * 
	 * @return Connection URL Parameter
	 */
	public String getParam() {
		return param;
	}

	/**
	 * get PopiconView image.
	 * 
	 * @return Popicon ImageView
	 */
	@Override
	public View getPopiconView() {
		return this.popiconImageView;
	}

	/**
	 * get PrivateCampaign Count
	 * 
	 * @return privateCamapignVersion PCC(Private campaign count)
	 */
	public int getPrivateCamapignVersion() {
		return privateCamapignVersion;
	}

	/**
	 * hide the Popicon.
	 */
	@Override
	public void hidePopicon() {
		apLog.logging("[ADPOPCORN]", "HIDE POPICON", 2);
		if (this.popiconImageView != null)
			this.popiconImageView.setVisibility(View.INVISIBLE);
		this.isPopiconHide = true;
	}

	public int getPopiconIndex() {
		return popiconIndex;
	}

	public void increasePopiconIndex() {
		++popiconIndex;
	}

	public void initPopiconIndex() {
		popiconIndex = 0;
	}

	public boolean isBridgeDialogEnable() {
		
		boolean data_return = false;
		SharedPreferences setting = context.getSharedPreferences("adpopcorn_sdk_flag", 0);	
		data_return = setting.getBoolean("bridge_dialog", false);
		apLog.logging("[ADPOPCORN]",
				"isBridgeDialogEnable : " + data_return, 2);
		return data_return;
	}

	/**
	 * isCoupon list enable method.
	 * 
	 * @return true, if is coupon list enable
	 */
	public boolean isCouponListEnable() {
		return couponListEnable;
	}

	public boolean isSensorLandscapeEnable() {
		boolean data_return = false;
		SharedPreferences setting = context.getSharedPreferences("adpopcorn_sdk_flag", 0);
		data_return =setting.getBoolean("landscape_sensor", false);
		apLog.logging("[ADPOPCORN]",
				"isSensorLandscapeEnable : " + data_return, 2);
		return data_return;
	}

	/**
	 * is using Adbrix detail activity tracking
	 */
	public boolean isUseDetailAdbrixTracking() {
		return useDetailAdbrixTracking;
	}

	public boolean isUseNotificationMessage() {
		boolean data_return = false;
		SharedPreferences setting = context.getSharedPreferences("adpopcorn_sdk_flag", 0);
		data_return =setting.getBoolean("use_notification", false);
		apLog.logging("[ADPOPCORN]",
				"use_notification : " + data_return, 2);
		return data_return;
	}

	public void setBridgeDialogPage(boolean bridgeDialog) {
		SharedPreferences setting = context.getSharedPreferences("adpopcorn_sdk_flag", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("bridge_dialog", bridgeDialog);
		editor.commit();
	}

	/**
	 * Sets the campaign list array.
	 * 
	 * @param campiagnListArray
	 *            the campaign list array
	 */
	@SuppressWarnings("rawtypes")
	public void setCampaignListArray(List campiagnListArray) {
		if (this.getIsChanged()) {
			if (campiagnListArray == null) {
				if (this.campaignListArray != null)
					this.campaignListArray.clear();
			} else if (campiagnListArray != null
					&& campiagnListArray.size() > 0) {
				if (this.campaignListArray != null)
					this.campaignListArray.clear();
				this.campaignListArray = campiagnListArray;
			} else {
				if (this.campaignListArray != null)
					this.campaignListArray.clear();
			}
		}

	}

	/**
	 * set Context.
	 * 
	 * @param context
	 *            the new context
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Sets the coupon list enable.
	 * 
	 * @param couponListEnable
	 *            the new coupon list enable
	 */
	public void setCouponListEnable(boolean couponListEnable) {
		this.couponListEnable = couponListEnable;
	}

	/**
	 * set Full Campaign Image
	 * 
	 * @param img
	 *            set Bitmap image
	 */
	public void setFullCampaignImage(Bitmap img) {
		this.fullImage = img;
	}

	/**
	 * 
	 * set GlobalCampaign Count
	 * 
	 * @param globalCampaignVersion
	 *            Permit Global campaign count(GCC)
	 */
	public void setGlobalCampaignVersion(int globalCampaignVersion) {
		this.globalCampaignVersion = globalCampaignVersion;
	}

	/**
	 * 
	 * set isChanged value.
	 * 
	 * @param isChanged
	 */
	public void setIsChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	/**
	 * set param method.
	 * 
	 * @param param
	 */

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * set Popicon Animation
	 * 
	 * @param customAnimation
	 *            Popicon Animation
	 */
	@Override
	public void setPopiconAnimation(Animation customAnimation) {
		this.customAnimation = customAnimation;
	}

	/**
	 * 
	 * <p>
	 * Setting Popicon image
	 * 
	 * @param imageView
	 * @param portraitPosition
	 */

	public void setPopiconImageView(ImageView imageView, String portraitPosition) {
		this.popiconImageView = imageView;
		this.popiconImageView.setOnClickListener(adPOPcornIamgeOnClickListener);
		this.popiconImageView.setClickable(true);
		this.popiconImageView.setTag(portraitPosition);
	}

	/**
	 * Positioning is not supported in this version; does nothing.
	 * 
	 * @param myX
	 * @param myY
	 * @param isRelative
	 */
	@Override
	public void setPopiconPosition(float myX, float myY, boolean isRelative) {

	}

	/**
	 * 
	 * set PrivateCampaign Count
	 * 
	 * @param privateCamapignVersion
	 *            set Private campaign count
	 */
	public void setPrivateCamapignVersion(int privateCamapignVersion) {
		this.privateCamapignVersion = privateCamapignVersion;
	}
	
	public void setSensorLandscapeEnable(boolean check) {
		SharedPreferences setting = context.getSharedPreferences("adpopcorn_sdk_flag", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("landscape_sensor", check);
		editor.commit();
	}

	/**
	 * set using Adbrix detail activity tracking
	 */
	public void setUseDetailAdbrixTracking(boolean useDetailAdbrixTracking) {
		this.useDetailAdbrixTracking = useDetailAdbrixTracking;
	}
	
	public void setUseNotificationMessage(boolean check) {
		SharedPreferences setting = context.getSharedPreferences("adpopcorn_sdk_flag", 0);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean("use_notification", check);
		editor.commit();
	}

	/**
	 * 
	 * <p>
	 * tracking identifier. this method use to adbrix tracking.
	 * 
	 * @param category
	 * @param trackCode
	 */
	public void tracking(String category, String trackCode) {
		String log = "category=" + category + " track_code=" + trackCode;
		apLog.logging("TRACKING", "tracking check, log = " + log,
				2);
		this.adbrix_tracking(category, trackCode);
	}

	@Override
	public void getPopiconRecentlyPosition(float x, float y, boolean isRelative) {

	}

	@Override
	protected void getPopicon() {
		if (isActiveAdPOPcorn == true) {
			this.getPopiconRecentlyPosition(lastX, lastY, lastIsRelative);
			this.showPopicon();
		}
	}
}
