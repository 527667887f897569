/*
 * Stand-in for the ad SDK's offer wall screen (the outer class of the ApOfferWallActivity_NT$...
 * files, not in the repo). It holds the fields and methods those classes use and wires them:
 * the campaign list ($3) with a customer-service row, refresh ($10), the list receiver, the social
 * pager ($1, $4, $ZoomOutPageTransformer), the alert, bridge and coupon dialogs from the $
 * listeners. It declares no anonymous or nested classes: the $ files are those classes.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.AdPOPcornSDKVer2;
import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.listview.APListJsonParser;
import com.igaworks.adpopcorn.cores.listview.APLocationData;
import com.igaworks.adpopcorn.cores.listview.APListViewAdapterDialogType;
import com.igaworks.adpopcorn.cores.listview.APSocialCPIAdapter;
import com.igaworks.adpopcorn.cores.listview.ApCouponListModel;
import com.igaworks.adpopcorn.cores.listview.ApListJsonArrayModel;
import com.igaworks.adpopcorn.cores.listview.CouponListView;
import com.igaworks.adpopcorn.cores.listview.RowListBridgeDialog;
import com.igaworks.adpopcorn.interfaces.APConstant;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApOfferWallActivity_NT extends Activity implements View.OnClickListener {
	static final String SUCCESS_TO_GET_CAMPAIGN = "com.igaworks.adpopcorn.SUCCESS_TO_GET_CAMPAIGN";
	static final String FAIL_TO_GET_CAMPAIGN = "com.igaworks.adpopcorn.FAIL_TO_GET_CAMPAIGN";
	static final String SHOW_ERROR_DIALOG = "com.igaworks.adpopcorn.SHOW_ERROR_DIALOG";
	static final String SERVER_RESPONSE_ERROR = "com.igaworks.adpopcorn.SERVER_RESPONSE_ERROR";

	/** Texts of the alert popups 101 to 112. */
	private static final String[] ALERT_TEXTS = { "이미 참여한 캠페인입니다.", "이미 설치된 앱은 참여할 수 없습니다.",
			"앱 설치를 확인할 수 없습니다. 설치 후 다시 확인해 주세요.", "참여가 완료되었습니다. 보상이 지급됩니다.", "이미 보상을 받은 캠페인입니다.",
			"페이지의 좋아요를 눌러 주세요.", "이미 좋아요를 누른 페이지입니다.", "이미 시청한 영상입니다.", "영상을 끝까지 시청해 주세요.",
			"이미 팔로우한 계정입니다.", "계정을 팔로우해 주세요.", "구매가 확인되지 않았습니다." };

	static int curPosition;

	Context context;
	APListJsonParser jsonParser;
	APLog csLog = new APLog();
	AdPOPcornParameter params;
	private AdPOPcornSDKVer2 sdk;
	ArrayList normalCampaignListArray = new ArrayList(), socialCPIListArray = new ArrayList(),
			couponListArray = new ArrayList();
	ProgressDialog loadingProgDialog, couponGetProgDialog;
	Dialog mBridgeDialog, mCouponDialog;
	BaseAdapter mADListViewAdapter_Dialog;
	ViewGroup topBarLayout;
	View testImageButton;
	private View couponButton;
	private ViewPager socialPager;
	private LinearLayout dotLayout;
	private TextView emptyText;
	private ApOfferWallActivity_NT$CampaignListReceiver receiver;
	ApListJsonArrayModel selectedCampaign;
	Runnable dismissParticipateProgDailog = new ApOfferWallActivity_NT$DismissLoadingDialog(this);
	String campaignJsonUrl, auth, campaignKey, ptid, packageName, SNSUserNo, pageId;
	String getParticipationInfoUrl, getParticipateUrl, getInstallationUrl, getPurchaseCheckUrl, getSNSServiceUrl,
			getIsFavoriteUrl, checkFavoriteAndRewardUrl;
	int badgeType, userStatus, selectedCampaignPosition, statusBarHeight;
	boolean isBridgeDialogType, snsInfoCheck, progDialogContinue, isInstallSuccess;
	boolean doingCheckTstorePackageTask, doingGetParticipationInfoTask, doingCheckPackageNameTask,
			doingParticipateCampaignTask, doingInstallationSuccessTask, doingCheckTstorePurchaseTask,
			doingGetSNSServicesTask, doingCheckFavoriteTask, doingCheckFavoriteAndRewardTask,
			doingCheckNetmarbleCouponTask;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		jsonParser = APListJsonParser.getAPListJsonParser();
		jsonParser.setMessageByLocale();
		sdk = AdPOPcornLauncher.getAdPOPcornSDKVer2(this);
		params = sdk.getParameter();
		isBridgeDialogType = sdk.isBridgeDialogEnable();
		statusBarHeight = getIntent().getIntExtra("adpopcorn_statusbar_h", 0);
		campaignJsonUrl = getIntent().getStringExtra("adpopcorn_json_list_url");
		if (campaignJsonUrl == null)
			campaignJsonUrl = params.getCampaignJsonListUrl();
		initAPIAddress();
		makeLayout();

		receiver = new ApOfferWallActivity_NT$CampaignListReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SUCCESS_TO_GET_CAMPAIGN);
		filter.addAction(FAIL_TO_GET_CAMPAIGN);
		filter.addAction(SHOW_ERROR_DIALOG);
		filter.addAction(SERVER_RESPONSE_ERROR);
		registerReceiver(receiver, filter);
		csLog.write_cs_log("launch offer wall", this);

		if (APConfigHelper.getNetworkState(this)) {
			makeLoadingDialog(this);
			new ApGetCampaignListTask(campaignJsonUrl, true, this, null).execute();
		} else {
			makeNetworkAlertDialog(jsonParser.error_network_connection, jsonParser.error_alert_close_btn);
		}
	}

	/** Top bar (title, refresh, close), the social pager with its dots, and the campaign list. */
	private void makeLayout() {
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(AdPOPcornStyler.offerwall.BackgroundColor);

		LinearLayout bar = new LinearLayout(this);
		topBarLayout = bar;
		TextView title = new TextView(this);
		title.setText(AdPOPcornStyler.offerwall.Title);
		title.setTextColor(AdPOPcornStyler.offerwall.TitleColor);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button refresh = new Button(this);
		refresh.setText(jsonParser.refresh_string);
		refresh.setOnClickListener(new ApOfferWallActivity_NT$RefreshListOnClick(this));
		bar.addView(refresh);
		Button close = new Button(this);
		close.setText(jsonParser.error_alert_close_btn);
		close.setOnClickListener(this);
		bar.addView(close);
		root.addView(bar);

		socialPager = new ViewPager(this);
		socialPager.setOnPageChangeListener(new ApOfferWallActivity_NT$SocialPageChange(this));
		socialPager.setVisibility(View.GONE);
		root.addView(socialPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 5));
		dotLayout = new LinearLayout(this);
		root.addView(dotLayout);

		emptyText = new TextView(this);
		emptyText.setText(jsonParser.loading);
		root.addView(emptyText);

		ListView list = new ListView(this);
		TextView csRow = new TextView(this);
		csRow.setText("고객센터");
		csRow.setPadding(20, 20, 20, 20);
		list.addFooterView(csRow);
		mADListViewAdapter_Dialog = new APListViewAdapterDialogType(this, width, height, normalCampaignListArray, jsonParser);
		list.setAdapter(mADListViewAdapter_Dialog);
		list.setOnItemClickListener(new ApOfferWallActivity_NT$CampaignOnItemClick(this));
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** The close button of the top bar. */
	public void onClick(View v) {
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		loadingProgDialogDismiss();
		if (mBridgeDialog != null)
			mBridgeDialog.dismiss();
		if (mCouponDialog != null)
			mCouponDialog.dismiss();
		csLog.write_cs_log("close offer wall", this);
		sdk.OnClosedOfferWallPage();
	}

	void initAPIAddress() {
		String host = AdPOPcornSDK.host();
		getParticipationInfoUrl = host + "/AdPOPcorn/2/api/Media/MediaService.svc/getparticipationinfo?authKey=";
		getParticipateUrl = host + "/AdPOPcorn/2/api/Media/MediaService.svc/participateevent?authKey=";
		getInstallationUrl = host + "/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode?q=";
		getPurchaseCheckUrl = host + "/adpopcorn/2/service/skplanet/SKPlanetService.svc/CheckPurchase?";
		getSNSServiceUrl = host + "/AdPOPcorn/2/api/Media/MediaService.svc/GetSNSServices?";
		getIsFavoriteUrl = host + "/AdPOPcorn/2/api/Media/MediaService.svc/IsFavorite?";
		checkFavoriteAndRewardUrl = host + "/AdPOPcorn/2/api/Media/MediaService.svc/CheckFavoriteAndReward?";
	}

	void addTestBadge() {
		if (jsonParser.isTest() && testImageButton == null) {
			TextView test = new TextView(this);
			test.setText("TEST");
			test.setOnClickListener(new ApOfferWallActivity_NT$HideTestBadgeOnClick(this));
			testImageButton = test;
			topBarLayout.addView(test, 0);
		}
	}

	void addCouponBoxIcon() {
		if (sdk.isCouponListEnable() && couponButton == null) {
			Button coupon = new Button(this);
			coupon.setText("쿠폰함");
			coupon.setOnClickListener(new ApOfferWallActivity_NT$CouponBoxOnClick(this));
			couponButton = coupon;
			topBarLayout.addView(coupon, 1);
		}
	}

	/** Splits the SDK's campaigns into the social pager (badge type 8) and the list, and shows them. */
	void makeCampaignView() {
		loadingProgDialogDismiss();
		normalCampaignListArray.clear();
		socialCPIListArray.clear();
		List all = sdk.getCampaignListArray();
		if (all != null)
			for (Object o : all) {
				ApListJsonArrayModel c = (ApListJsonArrayModel) o;
				if (c.getBadgeTypeNew() == APConstant.SOCIAL_CPI_TYPE)
					socialCPIListArray.add(c);
				else
					normalCampaignListArray.add(c);
			}
		emptyText.setText(normalCampaignListArray.isEmpty() ? APLocationData.getString("error_cannotJoinInfo") : "");
		mADListViewAdapter_Dialog.notifyDataSetChanged();
		if (!socialCPIListArray.isEmpty()) {
			socialPager.setAdapter(new APSocialCPIAdapter(this, getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels / 5, socialCPIListArray, jsonParser,
					new ApOfferWallActivity_NT$SocialCampaignHandler(this)));
			socialPager.setVisibility(View.VISIBLE);
			dotLayout.removeAllViews();
			for (int i = 0; i < socialCPIListArray.size(); i++) {
				TextView dot = new TextView(this);
				dot.setText("●");
				dotLayout.addView(dot);
			}
			curPosition = 0;
			markDotStyle(curPosition);
		}
	}

	void markDotStyle(int page) {
		for (int i = 0; i < dotLayout.getChildCount(); i++)
			((TextView) dotLayout.getChildAt(i)).setTextColor(i == page ? Color.DKGRAY : Color.LTGRAY);
	}

	void requestOpenNativeBridge(ApListJsonArrayModel item, int statusBarHeight, boolean fromOfferWall) {
		csLog.write_cs_log("open native bridge [campaignKey=" + item.getCampaignKey() + "]", this);
		Intent intent = new Intent(this, ApBridgeActivity_NT.class);
		intent.putParcelableArrayListExtra("rewardItem", item.getRewardItem());
		intent.putExtra("campaignKey", item.getCampaignKey());
		intent.putExtra("auth", item.getAuthKey());
		intent.putExtra("bridgeConstructor", item.getBridgeConstructor());
		intent.putExtra("badgeType", item.getBadgeTypeNew());
		intent.putExtra("packageName", item.getPackageName());
		intent.putExtra("adpopcorn_statusbar_h", statusBarHeight);
		intent.putExtra("isInlineMode", params.getIsDisableListButton());
		intent.putExtra("isPopiconMode", !fromOfferWall);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	void requestOpenWebviewBridge(String name, String type, String rewardInfo, String info, String linkedUrl,
			boolean pointEnable, int badgeTypeNew, boolean isSNS, String popupMessage, ArrayList rewardItem) {
		csLog.write_cs_log("open web bridge [" + name + "]", this);
		Intent intent = new Intent(this, ApBridgeActivity.class);
		intent.putExtra("adpopcorn_link_url", linkedUrl + "&category=open_bridge_from_offerwall");
		intent.putExtra("adpopcorn_statusbar_h", statusBarHeight);
		intent.putExtra("adpopcorn_json_list_url", campaignJsonUrl);
		intent.putExtra("calledByOtherActivity", true);
		intent.putExtra("isInlineMode", params.getIsDisableListButton());
		if (rewardItem != null)
			intent.putParcelableArrayListExtra("rewardItem", rewardItem);
		startActivity(intent);
	}

	private AlertDialog.Builder alert(String title, String msg) {
		return new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setCancelable(false);
	}

	private void show(AlertDialog.Builder b) {
		if (!isFinishing())
			b.show();
	}

	void makeNetworkAlertDialog(String msg, String closeBtn) {
		loadingProgDialogDismiss();
		show(alert(jsonParser.notice, msg).setPositiveButton(closeBtn, new ApOfferWallActivity_NT$NetworkAlertFinishOnClick(this)));
	}

	void makeAlertDialog(String msg, String closeBtn) {
		loadingProgDialogDismiss();
		show(alert(jsonParser.notice, msg).setPositiveButton(jsonParser.refresh_string, new ApOfferWallActivity_NT$RetryListOnClick(this))
				.setNegativeButton(closeBtn, new ApOfferWallActivity_NT$ListAlertFinishOnClick(this)));
	}

	void makeAlertDialogCampaignIndexError(String msg, String refreshBtn, String closeBtn) {
		show(alert(jsonParser.notice, msg).setPositiveButton(refreshBtn, new ApOfferWallActivity_NT$RetryListOnClick(this))
				.setNegativeButton(closeBtn, new ApOfferWallActivity_NT$IndexErrorDismissOnClick(this)));
	}

	void ShowFailurePopup(String title, String msg, boolean exit) {
		loadingProgDialogDismiss();
		show(alert(title, msg).setPositiveButton(jsonParser.error_alert_close_btn,
				exit ? new ApOfferWallActivity_NT$FailureFinishOnClick(this) : new ApOfferWallActivity_NT$FailureDismissOnClick(this)));
	}

	/** Popups 101 to 112: one text each; 103 (not installed yet) may go back to the bridge dialog. */
	void showAlertPopup(int code) {
		loadingProgDialogDismiss();
		AlertDialog.Builder b = alert(jsonParser.participate_check, ALERT_TEXTS[code - 101])
				.setPositiveButton(jsonParser.error_alert_close_btn, new ApOfferWallActivity_NT$AlertPopupCloseOnClick(this, code));
		if (code == 103)
			b.setNegativeButton(jsonParser.check_again, new ApOfferWallActivity_NT$ReopenBridgeOnClick(this));
		show(b);
	}

	void makeBridgeDialog(int position) {
		if (isFinishing() || position >= normalCampaignListArray.size())
			return;
		selectedCampaign = (ApListJsonArrayModel) normalCampaignListArray.get(position);
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.addView(RowListBridgeDialog.MakeRowListView(this, getResources().getDisplayMetrics().widthPixels, position,
				selectedCampaign, jsonParser, false));
		Button join = new Button(this);
		join.setText(jsonParser.cType);
		join.setOnClickListener(new ApOfferWallActivity_NT$BridgeJoinOnClick(this));
		box.addView(join);
		Button close = new Button(this);
		close.setText(jsonParser.error_alert_close_btn);
		close.setOnClickListener(new ApOfferWallActivity_NT$BridgeCloseOnClick(this));
		box.addView(close);
		mBridgeDialog = new Dialog(this);
		mBridgeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBridgeDialog.setContentView(box);
		mBridgeDialog.setOnCancelListener(new ApOfferWallActivity_NT$BridgeDismissOnCancel(this));
		mBridgeDialog.setOnKeyListener(new ApOfferWallActivity_NT$BackDismissOnKey(this));
		mBridgeDialog.show();
	}

	void makeTstoreAlertDialog() {
		loadingProgDialogDismiss();
		show(alert(jsonParser.notice, jsonParser.go_to_tstore).setPositiveButton(jsonParser.move, new ApOfferWallActivity_NT$TstoreGuideOnClick(this))
				.setNegativeButton(jsonParser.error_alert_close_btn, new ApOfferWallActivity_NT$TstoreDismissOnClick(this)));
	}

	/** The coupon list from the coupon reply: {"CouponList": [{"CouponCode", "ItemName"}]}. */
	boolean setCouponList(String responseJson) {
		try {
			JSONArray arr = new JSONObject(responseJson).getJSONArray("CouponList");
			couponListArray.clear();
			for (int i = 0; i < arr.length(); i++) {
				ApCouponListModel m = new ApCouponListModel();
				m.setCouponCode(arr.getJSONObject(i).getString("CouponCode"));
				m.setItemName(arr.getJSONObject(i).optString("ItemName"));
				couponListArray.add(m);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Header row (position 0), then one CouponListView row per coupon; a long press copies the code. */
	void makeCouponBoxDialog() {
		if (isFinishing())
			return;
		ListView list = new ListView(this);
		TextView header = new TextView(this);
		header.setText("쿠폰함");
		list.addHeaderView(header);
		for (Object c : couponListArray)
			list.addFooterView(CouponListView.MakeRowListView(this, (ApCouponListModel) c, jsonParser));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		list.setOnItemLongClickListener(new ApOfferWallActivity_NT$CopyCouponOnLongClick(this,
				(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)));
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.addView(list);
		Button close = new Button(this);
		close.setText(jsonParser.error_alert_close_btn);
		close.setOnClickListener(new ApOfferWallActivity_NT$CouponCloseOnClick(this));
		box.addView(close);
		mCouponDialog = new Dialog(this);
		mCouponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mCouponDialog.setContentView(box);
		mCouponDialog.setOnKeyListener(new ApOfferWallActivity_NT$BackDismissOnKey(this));
		mCouponDialog.show();
	}

	void showCouponBox() {
		if (!doingCheckNetmarbleCouponTask)
			new ApOfferWallActivity_NT$getCounponInfoTask(this, AdPOPcornSDK.host()
					+ "/AdPOPcorn/2/api/Media/MediaService.svc/GetCouponList?" + params.getHttpParam(this, true)).execute();
	}

	void showToastMessage() {
		Toast.makeText(this, jsonParser.go_to_campaign_page, Toast.LENGTH_SHORT).show();
	}

	void makeLoadingDialog(Context ctx) {
		if (isFinishing())
			return;
		if (loadingProgDialog == null)
			loadingProgDialog = new ProgressDialog(ctx);
		loadingProgDialog.setMessage(jsonParser.loading);
		loadingProgDialog.setCancelable(false);
		loadingProgDialog.show();
	}

	void loadingProgDialogDismiss() {
		progDialogContinue = false;
		if (loadingProgDialog != null && loadingProgDialog.isShowing())
			loadingProgDialog.dismiss();
	}

	/** The page id of the selected social campaign ("PageId" of its dialog data). */
	void getDialogConstructorInfo(String dialogConstructor) {
		pageId = selectedCampaign != null ? selectedCampaign.getSnsPageId() : "";
		try {
			pageId = new JSONObject(dialogConstructor).optString("PageId", pageId);
		} catch (Exception e) {
			// no dialog data
		}
	}

	String getMediaKeyForSNS() {
		try {
			return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("adPOPcorn_media_key");
		} catch (Exception e) {
			return "";
		}
	}
}
