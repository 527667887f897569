/*
 * Builds a campaign detail page entirely in code and runs an animated reward reveal on top of it.
 * The page has a top bar, banner, title, description, join button, reward strip and support link,
 * laid out for portrait or landscape according to the orientation at launch. onCreate calls
 * initValue, setConfiguration, GetIntentParams and then one layout builder, in that order, because
 * each step reads fields the previous one set. Network requests are started through
 * ApBridgeActivity_NT$… task classes, each built with this activity and a URL made from the
 * prefixes chosen in initValue. ShowSuccessPopup, rotateSlot, up, the slot runnables and
 * afterAnimation share the reward dialog's views through fields, and onDestroy dismisses the
 * alerts and reward dialog it still holds.
 */
package com.igaworks.adpopcorn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.igaworks.adpopcorn.cores.AdPOPcornParameter;
import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.AdPOPcornSDKVer2;
import com.igaworks.adpopcorn.cores.common.APLog;
import com.igaworks.adpopcorn.cores.jsonparser.RewardItemInfo;
import com.igaworks.adpopcorn.cores.listview.APListImageDownloader;
import com.igaworks.adpopcorn.cores.listview.APListJsonParser;
import com.igaworks.adpopcorn.interfaces.APConstant;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ApBridgeActivity_NT extends Activity{

	private final String TAG = "ApBridgeActivity_NT";
	
	
	/**
	 * Static, so every instance shares it and each initValue call replaces it.
	 */
	private static DisplayMetrics dm;
	
	ProgressDialog preCheckProgDialog;//서버 체크 프로그레스 다이얼로그
	ProgressDialog postCheckProgDialog;//서버 체크 프로그레스 다이얼로그
	ProgressDialog tstoreAppPurchaseProgDialog;//전송 인터넷 결과 프로그레스 다이얼로그
	/**
	 * Progress dialog for the participate request; dismaissParticipateProgDailog closes it only
	 * while it is showing.
	 */
	ProgressDialog participateProgDailog;
	ProgressDialog tstoreCheckProgDialog;
	/**
	 * Reward dialog built by ShowSuccessPopup. afterAnimation, the More button and onDestroy all
	 * act on the current instance, and each ShowSuccessPopup call replaces it with a new one.
	 */
	Dialog dialog;
	
	/**
	 * Always this activity. It is set in onCreate and again in initValue, and every dialog and
	 * view is built on it.
	 */
	Context mContext;
	
	/**
	 * Scale factor from ApDisplaySetter.getInverseOfScale. Every fixed pixel size in the layouts
	 * is multiplied by it, such as the 219 by 57 join button or the 60-pixel cap on the top bar.
	 */
	private double densityRate =0.0;
	/**
	 * Status bar height in pixels, taken from the intent. It is subtracted from the display
	 * height, and a value of 0 makes the window full screen.
	 */
	int statusBarHeight = 0;
	
	
	/**
	 * SDK instance and its parameters, fetched in initValue. setConfiguration reads the
	 * sensor-landscape switch from it, so initValue has to run first.
	 */
	private AdPOPcornSDKVer2 globalSDKInstance;
	AdPOPcornParameter params;

	/**
	 * Display size recorded by the layout builder, with height already reduced by statusBarHeight.
	 * Every fractional row height, the dialog offsets and the slide animations derive from these
	 * two values.
	 */
	private int width;
	private int height;
	/**
	 * Set only by setConfiguration. It decides which layout builder runs, which banner URL key is
	 * read, and where the reward dialog is positioned.
	 */
	boolean isLandscapeMode = false;
	/**
	 * True when the activity is recreated from saved state. onCreate then finishes at once, and
	 * onDestroy skips AdPOPcornSDK.onClosedAdPage.
	 */
	private boolean app_restart;
	
	//layout 
	private LinearLayout BridgeRootLayout;
	
	/**
	 * Both the banner and the join button get the join click listener but start out not clickable.
	 */
	ImageView campaignImageView;
	ImageButton campaignButton;
	
	/**
	 * Raw list of RewardItemInfo taken from the intent. Every read casts the element, which is why
	 * the class suppresses unchecked warnings. rewardSize mirrors its size and is 0 when the extra
	 * is absent.
	 */
	private List reward;
	private int rewardSize;
	
	/**
	 * Views of the reward dialog kept as fields so afterAnimation can resize and reskin them after
	 * the reveal.
	 */
	private ImageView giftBoxImageView;
	private ImageView rewardPopupBgImageView;
	
	/**
	 * Badge type from the intent, defaulting to 0. Types 6, 7 and 9 choose the CPI join image.
	 * Type 9 also skips the participation info request in onCreate and runs the package check task
	 * on each resume.
	 */
	int badgeType;
	String packageName;
	String campaignKey;
	/**
	 * Appended to getParticipationInfoUrl and forwarded to AdCanvasActivity from the retry popup.
	 */
	String auth;
	/**
	 * bannerURL, title and description come from the bridgeConstructor JSON in GetIntentParams.
	 * All three become empty strings when that extra is null or the text "null".
	 */
	private String bannerURL;
	private String title;
	private String description;
	/**
	 * Optional logo URL. Null falls back to the styler or bundled logo, an empty value leaves the
	 * logo view blank, and any other value is downloaded.
	 */
	private String logoUrl;
	private String bridgeConstructor;
	

	//check participate
	String getParticipationInfoUrl;
	/**
	 * URL prefixes set in initValue. Each ends at a query parameter name, so the caller appends
	 * the value directly, such as auth or ptid.
	 */
	String getParticipateUrl;
	String getInstallationUrl;
	
	String getRewardUrl;
	String getPurchaseCheckUrl;

	/**
	 * These equal API level 9 and the platform's int value for sensor landscape, so
	 * setRequestedOrientation can be given the sensor mode as a plain int.
	 */
	static final public int ANDROID_BUILD_GINGERBREAD = 9;
	static final public int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
	
	/**
	 * Request code for the support screen; onActivityResult acts only on this code.
	 */
	private final int CS_ACTIVITY = 1;
	
	private final int PRE_CHECK = 10;
	private final int POST_CHECK = 11;
	
	/**
	 * Message code that makes giftboxHandler post animationFinish.
	 */
	private final int ANIMATION_FINISH = 50;
	
	private final int STATUS_0 = 0;
	private final int STATUS_50 = 50;
	private final int STATUS_125 = 125;
	
	/**
	 * Guards finishWithAnimation so that repeated close requests start only one slide-out.
	 */
	private boolean isFinishing = false;
	
	/**
	 * Alert built by makeTstoreAlertDialog. It is kept so a second one is not stacked on top, and
	 * so onDestroy can dismiss it.
	 */
	private AlertDialog mGoToTstoreAlert;
	
	boolean isInstallCheckComplete = false;
	/**
	 * Taken from the intent extra isInlineMode. It hides the left list button in the top bar; the
	 * button is made INVISIBLE, so its space is kept.
	 */
	private boolean isInlineMode;
	
	boolean isJoined = false;
	
	/**
	 * Shared parser singleton. Besides flags such as isTest and the integration version, it
	 * supplies every localized string shown in the popups once setMessageByLocale has run.
	 */
	APListJsonParser jsonParser;
	
	/**
	 * user status
	 * 0 : 참여 전
	 * 50 : 참여 완료
	 * 125 : 미션 완료
	 * */
	int userStatus;


	/**
	 * Created with the looper of the thread that constructs the activity. A message whose what is
	 * ANIMATION_FINISH posts animationFinish, which does nothing unless mAnimating is still true.
	 */
	Handler giftboxHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ANIMATION_FINISH) {
				post(animationFinish);
			}
		}
	};
	
	/**
	 * Support log. Entries written through it are collected by getRetryLogMessage into the text
	 * sent to ApCSActivity_NT.
	 */
	APLog csLog = new APLog();
	
	/**
	 * Set by onPause while the slot is spinning. onResume then rebuilds the reward dialog, and
	 * ShowSuccessPopup restarts the reveal without a tap and clears the flag.
	 */
	private boolean onPauseWithAnimating;
	
	/**
	 * Taken from the intent. When true, a finish requested by the support screen also reopens
	 * ApOfferWallActivity_NT.
	 */
	boolean isPopiconMode;

	
	/**
	 * initialize object
	 */
	private void initValue(){
		// Prepares shared helpers: the image downloader gets this context, the parser loads locale
		// messages, and the SDK instance supplies params. This must run before setConfiguration,
		// which reads globalSDKInstance.
		mContext = this;
		
		APListImageDownloader.setContext(mContext);
		jsonParser = APListJsonParser.getAPListJsonParser();
		jsonParser.setMessageByLocale();
		userStatus = STATUS_0;
		dm = getResources().getDisplayMetrics();
		densityRate = ApDisplaySetter.getInverseOfScale(this);
		globalSDKInstance = AdPOPcornLauncher.getAdPOPcornSDKVer2(mContext);
		params = globalSDKInstance.getParameter();
		
		// IS_DEV selects the staging host, otherwise the live host is used; the paths are the same
		// for both.
		if(AdPOPcornSDK.IS_DEV){
			getParticipationInfoUrl = AdPOPcornSDK.stagingHost + "/AdPOPcorn/2/api/Media/MediaService.svc/getparticipationinfo?authKey=";
			getParticipateUrl = AdPOPcornSDK.stagingHost + "/AdPOPcorn/2/api/Media/MediaService.svc/participateevent?authKey=";
			getInstallationUrl = AdPOPcornSDK.stagingHost + "/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode?q=";
			
			getRewardUrl = AdPOPcornSDK.stagingHost + "/AdPOPcorn/2/api/Media/MediaService.svc/GetRewardedItem?tpid=";
			getPurchaseCheckUrl = AdPOPcornSDK.stagingHost + "/adpopcorn/2/service/skplanet/SKPlanetService.svc/CheckPurchase?";
		}
		else{
			getParticipationInfoUrl = AdPOPcornSDK.liveHost + "/AdPOPcorn/2/api/Media/MediaService.svc/getparticipationinfo?authKey=";
			getParticipateUrl = AdPOPcornSDK.liveHost + "/AdPOPcorn/2/api/Media/MediaService.svc/participateevent?authKey=";
			getInstallationUrl = AdPOPcornSDK.liveHost + "/adpopcorn/2/api/Mobile/mobileservice.svc/RequestAppSchemeRewardEncode?q=";
			
			getRewardUrl = AdPOPcornSDK.liveHost + "/AdPOPcorn/2/api/Media/MediaService.svc/GetRewardedItem?tpid=";
			getPurchaseCheckUrl = AdPOPcornSDK.liveHost + "/adpopcorn/2/service/skplanet/SKPlanetService.svc/CheckPurchase?";
		}
	}
	
	/**
	 * Make text TextView.
	 * @param text
	 * @param textSize
	 * @param maxWidth
	 * @param textColor
	 * @param typeface
	 * @param style
	 * @param singleLine
	 * @param ellipsize
	 * @return
	 */
	private TextView makeTextView(String text, int textSize, int maxWidth, int textColor, Typeface typeface, int style, boolean singleLine, TruncateAt ellipsize){
		// Builds a centered TextView with its size in sp. The text is parsed as HTML only when it
		// is non-empty, so null or an empty string leaves the view blank. A maxWidth of 0 means no
		// width cap.
		TextView text_view = new TextView(this);
		text_view.setGravity(Gravity.CENTER);
		if(text != null && text.length() > 0){
			text_view.setText(Html.fromHtml(text));
		}
		text_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if(maxWidth != 0){
			text_view.setMaxWidth(maxWidth);
		}
		text_view.setTextColor(textColor);
		text_view.setTypeface(typeface, style);
		text_view.setSingleLine(singleLine);
		text_view.setEllipsize(ellipsize);
		
		return text_view;
	}
	
	/**
	 *  make the top navigation bar.
	 */
	private LinearLayout makeTopNaviBar(){
		
		// Builds the top bar: a background strip 60 * densityRate tall, a list button on the left,
		// a centered logo, a close button on the right and, for test data, a test badge. The outer
		// layout's height is a share of the longer screen side, capped at 60 * densityRate.
		int width = this.width;
		int height = this.height;
		// Using the longer side keeps the bar height basis the same whichever way the screen is
		// held.
		int bigger;
		if(this.width > this.height)
			bigger = this.width;
		else
			bigger = this.height;
		
		LinearLayout topbar_layout = new LinearLayout(mContext);
		
		Bitmap back_bitmap = null;
		
		ViewGroup.LayoutParams Naviparams;
		
		// Example with densityRate 1.0 and a 1280-pixel long side: portrait gives (int)(1280 *
		// 0.137) = 175 and landscape gives 100. Both exceed 60, so the check below cuts them to
		// 60.
		if(isLandscapeMode){
			Naviparams = new ViewGroup.LayoutParams(width, (int) (bigger * 0.0787 * densityRate) );
		}
		else{
			Naviparams = new ViewGroup.LayoutParams(width, (int) (bigger * 0.137 * densityRate) );
		}
		
		if(Naviparams.height > 60 * densityRate){
			Naviparams.height = (int) (60*densityRate);	
		}
		topbar_layout.setLayoutParams(Naviparams);
		
		RelativeLayout topbar_bg_layout = new RelativeLayout(mContext);
		
		//Background image
		if (AdPOPcornStyler.eventView.BackgroundImage != 0) {
			// A styler resource takes priority over the bundled image. back_bitmap then stays
			// null, so only one background is applied.
			topbar_bg_layout.setBackgroundResource(AdPOPcornStyler.eventView.BackgroundImage);
		} else {
			back_bitmap = decodeBundledImage("com/igaworks/adpopcorn/res/adpopcorn_topbar_bg.png");
		}
		if (back_bitmap != null) {
			topbar_bg_layout.setBackgroundDrawable(new BitmapDrawable(back_bitmap));
		}

		topbar_bg_layout.setLayoutParams(new ViewGroup.LayoutParams(width,(int) (60.0 * densityRate)));
		topbar_bg_layout.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView leftBt_imageview = new ImageView(mContext);
		//left image
		if (AdPOPcornStyler.eventView.ListButtonImage != 0) {
			leftBt_imageview.setBackgroundResource(AdPOPcornStyler.eventView.ListButtonImage);
		} else {
			Bitmap left_bitmap = decodeBundledImage("com/igaworks/adpopcorn/res/adpopcorn_topbar_adlist_bt_45.png");
			
			if (left_bitmap != null) {
				// Marking the bitmap as 240 dpi lets the platform scale it to the screen density
				// when it is drawn, instead of treating its pixels as native.
				left_bitmap.setDensity(240);
				leftBt_imageview.setImageBitmap(left_bitmap);
			}
		}
		RelativeLayout.LayoutParams left_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		left_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		left_params.addRule(RelativeLayout.CENTER_VERTICAL);
		left_params.leftMargin = 5;
		leftBt_imageview.setLayoutParams(left_params);
		leftBt_imageview.setScaleType(ScaleType.FIT_CENTER);
		
		// The list button finishes at once, without the slide-out that the close button uses.
		leftBt_imageview.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		if(isInlineMode){
			leftBt_imageview.setVisibility(View.INVISIBLE);
		}
		else{
			leftBt_imageview.setVisibility(View.VISIBLE);
		}
		
		ImageView adpopcorn_text_imageView = new ImageView(mContext);
		
		//ADPOPCORN logo
		
		  if(AdPOPcornStyler.eventView.EnableLogoImage == AdPOPcornStyler.eventView.ENABLE_LOGO_IMAGE) { if(logoUrl == null) {

		  // Reached only when logos are enabled and logoUrl is null: a styler resource is used
		  // first, the bundled image otherwise. An empty logoUrl leaves the view blank. The logo
		  // view is added to the bar even when logos are disabled.
		  if(AdPOPcornStyler.eventView.LogoImage != 0){
		  adpopcorn_text_imageView.setBackgroundResource(AdPOPcornStyler.eventView.LogoImage); }
		  else{ Bitmap logo_bitmap = decodeBundledImage("com/igaworks/adpopcorn/res/adpopcorn_logo_g35.png"); if (logo_bitmap !=
		  null) { adpopcorn_text_imageView.setImageBitmap(logo_bitmap); } }
		  
		  } else if(!logoUrl.isEmpty()){
			  APListImageDownloader.download(logoUrl, adpopcorn_text_imageView); }
			  
		  
		  // Layout params are set only inside the enabled branch, so a disabled logo keeps the
		  // defaults RelativeLayout assigns when the view is added.
		  adpopcorn_text_imageView.setScaleType(ScaleType.FIT_XY);
		  
		  RelativeLayout.LayoutParams logo_params = new RelativeLayout.LayoutParams(
		  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		  
		  logo_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		  logo_params.addRule(RelativeLayout.CENTER_VERTICAL);
		  
		  adpopcorn_text_imageView.setLayoutParams(logo_params);
		  
		  }
		//ADPOPCORN END
		
		
		ImageView close_imageView = new ImageView(mContext);
		if (AdPOPcornStyler.eventView.CloseButtonImage != 0) {
			close_imageView.setBackgroundResource(AdPOPcornStyler.eventView.CloseButtonImage);
		} else {
			Bitmap close_bitmap = decodeBundledImage("com/igaworks/adpopcorn/res/adpopcorn_topbar_close_bt_45.png");
			if (close_bitmap != null) {
				close_bitmap.setDensity(240);
				close_imageView.setImageBitmap(close_bitmap);
			}
		}
		RelativeLayout.LayoutParams close_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		close_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		close_params.addRule(RelativeLayout.CENTER_VERTICAL);
		close_params.rightMargin = 5;
		close_imageView.setLayoutParams(close_params);
		close_imageView.setScaleType(ScaleType.FIT_CENTER);
		
		// Close slides the page out through finishWithAnimation.
		close_imageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finishWithAnimation();
			}
		});
		
		// Shown only when the parser reports test data. The badge sits 30 pixels from the left,
		// inside the same area as the list button.
		if(jsonParser != null && jsonParser.isTest()) {
			Log.d(TAG, "isTEST!!");
			ImageView test_imageview = new ImageView(this);
			Bitmap test = decodeBundledImage("com/igaworks/adpopcorn/res/test_ad.png");
			
			test.setDensity(240);
			test_imageview.setImageBitmap(test);
			
			RelativeLayout.LayoutParams test_params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			test_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			test_params.addRule(RelativeLayout.CENTER_VERTICAL);
			test_params.leftMargin = 30;
			
			test_imageview.setLayoutParams(test_params);
			test_imageview.setScaleType(ScaleType.FIT_XY);
			
			test_imageview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In dev mode, URL encoding is switched off and the test screen starts for a
					// result with code 2, which onActivityResult does not act on. Otherwise the
					// test screen starts normally.
					if(AdPOPcornSDK.IS_DEV){
						params.setUrlWithEncoding(false);
						startActivityForResult(new Intent(ApBridgeActivity_NT.this, ApTestActivity.class), 2);						
					}
					else{
						Intent intent = new Intent(ApBridgeActivity_NT.this, ApTestActivity.class);
						startActivity(intent);
					}
				}
			});
			topbar_bg_layout.addView(test_imageview);
		}
		
		// The addView order sets the drawing order. The test badge, added first, is drawn beneath
		// the buttons and logo.
		topbar_bg_layout.addView(leftBt_imageview);
		topbar_bg_layout.addView(adpopcorn_text_imageView);
		topbar_bg_layout.addView(close_imageView);
		
		topbar_layout.addView(topbar_bg_layout);
		return topbar_layout;
	}
	
	/**
	 * Loads a PNG packaged on the class path, not from Android resources, and always closes the
	 * stream. A missing path gives a null stream, and BitmapFactory.decodeStream then returns
	 * null, which some callers check before use.
	 */
	Bitmap decodeBundledImage(String path) {
		InputStream in = getClassLoader().getResourceAsStream(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
	}
	
	/**
	 * Builds the portrait page as one vertical column. Rows are fractions of height, which here
	 * excludes the status bar. The rows below the top bar take 0.3938 + 0.0998 + 0.073 + 0.102 +
	 * 0.0473 + 0.1497 + 0.06 = 0.9256 of it. width and height must be set before makeTopNaviBar,
	 * which reads them.
	 */
	private void InitLayout(){

		Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		height = disp.getHeight();
		width = disp.getWidth();
		
		// Example: a 1280-pixel display with statusBarHeight 50 gives height 1230, so the banner
		// row is (int)(1230 * 0.3938) = 484 pixels tall.
		height = height - statusBarHeight;
		
		// When no status bar height was passed, the window goes full screen so the whole display
		// matches height.
		if(statusBarHeight == 0)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		BridgeRootLayout = new LinearLayout(this);
		ViewGroup.LayoutParams BridgeRootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		BridgeRootLayout.setOrientation(LinearLayout.VERTICAL);
		BridgeRootLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		BridgeRootLayout.setLayoutParams(BridgeRootLayoutParams);
		
		// The root is attached first; children added afterwards still appear because they join an
		// attached layout.
		setContentView(BridgeRootLayout);
		
		/*topbar*/
		BridgeRootLayout.addView(makeTopNaviBar());
		/*topbar end*/
		
		/*campaign image*/
		campaignImageView = new ImageView(this);
		ViewGroup.LayoutParams BannerImageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.3938));
		campaignImageView.setLayoutParams(BannerImageParams);
		campaignImageView.setScaleType(ScaleType.FIT_XY);
		BridgeRootLayout.addView(campaignImageView);
		
		// The banner is downloaded only when a URL is known. GetIntentParams sets an empty string
		// rather than null when there is no constructor JSON.
		if(bannerURL != null)
			APListImageDownloader.download(bannerURL, campaignImageView, false);
		
		campaignImageView.setOnClickListener(campaignButtonClickListener);
		// setOnClickListener makes a view clickable, so clickability is switched off after the
		// listener is attached. The banner stays inert until something sets it clickable again.
		campaignImageView.setClickable(false);
		/*campaign image end*/
		
		/*divider*/
		LinearLayout dividerLayout = new LinearLayout(this);
		ViewGroup.LayoutParams dividerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
		dividerLayout.setBackgroundColor(Color.parseColor("#373b36"));
		dividerLayout.setLayoutParams(dividerLayoutParams);
		BridgeRootLayout.addView(dividerLayout);
		/*divider end*/
		
		/*campaign title*/
		TextView titleTextView = makeTextView(title, 18, 0, Color.parseColor("#685859"), null, Typeface.BOLD, false, TruncateAt.END);
		ViewGroup.LayoutParams titleTextViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.0998));
		titleTextView.setLayoutParams(titleTextViewParams);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setPadding(5, (int) (11 * densityRate), 5, 0);
		BridgeRootLayout.addView(titleTextView);
		/*campaign title end*/
		
		/*campaign description*/
		
		if(description != null && description.length() > 0){
			Log.d(TAG, "description : " + description);
			// Each opening div tag becomes a line break before makeTextView parses the text with
			// Html.fromHtml; closing tags are left as they are. The field itself is rewritten, not
			// a copy.
			if(description.contains("<div>")){
				description = description.replace("<div>", "<br>");
			}
			Log.d(TAG, "description : " + description);
		}
		TextView contTextView = makeTextView(description, 12, 0, Color.parseColor("#847e7e"), null, Typeface.BOLD, false, TruncateAt.END );
		ViewGroup.LayoutParams contTextViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.073));
		contTextView.setLayoutParams(contTextViewParams);
		contTextView.setGravity(Gravity.CENTER);
		contTextView.setPadding(5, (int) (5 * densityRate), 5, 0);
		BridgeRootLayout.addView(contTextView);
		
		/*campaign description end*/
		
		/*join button*/
		Bitmap campaign_btm = null;
		LinearLayout campaignButtonLayout = new LinearLayout(this);
		ViewGroup.LayoutParams campaignButtonLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.102));
		campaignButtonLayout.setLayoutParams(campaignButtonLayoutParams);
		campaignButtonLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		campaignButtonLayout.setGravity(Gravity.CENTER);
		
		campaignButton = new ImageButton(this);
		
		ViewGroup.LayoutParams campaignButtonParams = new ViewGroup.LayoutParams((int) (219.0 * densityRate), (int) (57.0 * densityRate));
		campaignButton.setLayoutParams(campaignButtonParams);
		campaignButton.setScaleType(ScaleType.FIT_XY);
		campaignButton.setOnClickListener(campaignButtonClickListener);
		campaignButton.setBackgroundColor(Color.TRANSPARENT);
		campaignButton.setPadding(0, (int) (5 * densityRate), 0, 0);
		
		// Badge types 6, 7 and 9 show the CPI join image. Types 1 and 2, and every other value
		// including the default 0, show the event image.
		switch(badgeType){
			case 1:
			case 2:
				campaign_btm = decodeBundledImage(APConstant.BRG_IMG.EVENT_BEFORE_JOIN_BTN);
				break;
			
			case 6:/* CPS : PLAY*/
			case 7:
			case 9:/* CPS : T store*/
				campaign_btm = decodeBundledImage(APConstant.BRG_IMG.CPI_BEFORE_JOIN_BTN);
				break;
				
			default:
				campaign_btm = decodeBundledImage(APConstant.BRG_IMG.EVENT_BEFORE_JOIN_BTN);
		}
		
		campaignButton.setImageBitmap(campaign_btm);

		// Disabled after setOnClickListener, for the same reason as the banner.
		campaignButton.setClickable(false);
		
		campaignButtonLayout.addView(campaignButton);
		BridgeRootLayout.addView(campaignButtonLayout);
		
		/*join button end*/
		
		/*item notice*/
		ImageView noticeImageView = new ImageView(this);
		ViewGroup.LayoutParams noticeImageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.0473));
		noticeImageView.setLayoutParams(noticeImageViewParams);
		noticeImageView.setScaleType(ScaleType.FIT_XY);
		noticeImageView.setImageBitmap(decodeBundledImage(APConstant.BRG_IMG.ITEM_NOTICE));
		
		BridgeRootLayout.addView(noticeImageView);
		/*item notice end*/
		
		/*reward list*/
		LinearLayout rewardBottomLayout = new LinearLayout(this);
		ViewGroup.LayoutParams rewardBottomLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.1497));
		rewardBottomLayout.setLayoutParams(rewardBottomLayoutParams);
		rewardBottomLayout.setGravity(Gravity.CENTER);
		rewardBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		Bitmap mImage = decodeBundledImage(APConstant.BRG_IMG.ITEM_BG);
		
		rewardBottomLayout.setBackgroundDrawable(new BitmapDrawable(mImage));
		
		// dispositioning by size
		int margin;
		// Sets the gap after each reward cell according to the list size; the last cell gets no
		// gap. Example with 3 rewards and densityRate 1.0: 3 * 90 + 2 * 44 = 358 pixels of cells
		// and gaps, centered in the strip. Sizes 0, 1 and 6 or more use 20.
		switch (rewardSize) {
		case 2:
			margin = 41;
			break;
		case 3:
			margin = 44;
			break;
		case 4:
			margin = 18;
			break;
		case 5:
			margin = 10;
			break;
		default:
			margin = 20;
			break;
		}
		// Each cell is an image above a name, and the image ids run 0 to rewardSize - 1. With
		// height 1230 the strip is (int)(1230 * 0.1497) = 184 pixels, each image is 92 pixels
		// square and its top margin is 18.
		for (int itemRow = 0; itemRow < rewardSize; itemRow++) {
			LinearLayout reward_layout;
			ImageView reward_imageview;
			TextView reward_desc;

			reward_layout = new LinearLayout(this);
			LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(
					(int) (90.0 * densityRate),
					ViewGroup.LayoutParams.FILL_PARENT);
			//add img layout by linear layout's layout param 
			if (itemRow != (rewardSize - 1))
				tempParam.setMargins(0, 0, (int) (margin * densityRate), 0);
			reward_layout.setLayoutParams(tempParam);
			reward_layout.setGravity(Gravity.CENTER_HORIZONTAL);
			reward_layout.setOrientation(LinearLayout.VERTICAL);

			reward_imageview = new ImageView(mContext);
						
			LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
					(int) (height * 0.1497 * 0.5), (int) (height * 0.1497 * 0.5));
			img_params.setMargins(0, (int) (height * 0.1497 * 0.1), 0, 0);
			
			reward_imageview.setLayoutParams(img_params);
			reward_imageview.setId(itemRow);
			reward_imageview.setScaleType(ScaleType.FIT_XY);
			APListImageDownloader.download(((RewardItemInfo)reward.get(itemRow)).getImageUrl()
					, reward_imageview, false);

			reward_desc = makeTextView(((RewardItemInfo) reward.get(itemRow)).getName(), 10, 0, Color.parseColor("#322c29"), null, Typeface.BOLD, false, TruncateAt.END);
			reward_desc.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			reward_desc.setGravity(Gravity.CENTER);
			reward_desc.setPadding(0, (int) (height * 0.1497 * 0.061), 0, 0);

			reward_layout.addView(reward_imageview);
			reward_layout.addView(reward_desc);
			rewardBottomLayout.addView(reward_layout);
		}
		
		/*reward list end*/
		BridgeRootLayout.addView(rewardBottomLayout);
		
		/*cs link*/
		ImageView csLinkImageView = new ImageView(this);
		ViewGroup.LayoutParams csLinkImageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.06));
		csLinkImageView.setLayoutParams(csLinkImageViewParams);
		csLinkImageView.setScaleType(ScaleType.FIT_XY);
		csLinkImageView.setImageBitmap(decodeBundledImage(APConstant.BRG_IMG.CS_LINK));
		
		BridgeRootLayout.addView(csLinkImageView);
		// Opens ApCSActivity_NT with the collected log; its result is handled in onActivityResult.
		csLinkImageView.setOnClickListener(csImageClickListener);
	}


	/**
	 * Builds the landscape page: the top bar, then a row holding the banner at 0.389 of width, a
	 * 1-pixel divider and a right column at 0.613 of width. The right column holds the title,
	 * description, join button, notice, reward strip and support link, whose heights add up to
	 * 0.18 + 0.106 + 0.161 + 0.073 + 0.251 + 0.096 = 0.867 of height. The root is sized to width
	 * by height explicitly.
	 */
	private void InitLayout_landscape(){

		Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		height = disp.getHeight();
		width = disp.getWidth();
		
		height = height - statusBarHeight;
		
		if(statusBarHeight == 0)
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		BridgeRootLayout = new LinearLayout(this);
		ViewGroup.LayoutParams BridgeRootLayoutParams = new ViewGroup.LayoutParams(width, height);
		BridgeRootLayout.setOrientation(LinearLayout.VERTICAL);
		BridgeRootLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		BridgeRootLayout.setLayoutParams(BridgeRootLayoutParams);
		
		setContentView(BridgeRootLayout);
		
		/*topbar*/
		BridgeRootLayout.addView(makeTopNaviBar());
		/*topbar end*/
		
		/*Body*/
		LinearLayout bodyLayout = new LinearLayout(this);
		ViewGroup.LayoutParams bodyLayoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT);
		bodyLayout.setLayoutParams(bodyLayoutParams);
		bodyLayout.setOrientation(LinearLayout.HORIZONTAL);
		BridgeRootLayout.addView(bodyLayout);
		/*Body end*/
		
		/*campaign image*/
		LinearLayout campaignIconLayout = new LinearLayout(this);
		ViewGroup.LayoutParams campaignIconLayoutParams = new ViewGroup.LayoutParams((int) (width * 0.389), ViewGroup.LayoutParams.FILL_PARENT);
		campaignIconLayout.setLayoutParams(campaignIconLayoutParams);
		bodyLayout.addView(campaignIconLayout);
		
		campaignImageView = new ImageView(this);
		// Reuses the wrapper's params object, so the banner gets the wrapper's width and fills its
		// height.
		campaignImageView.setLayoutParams(campaignIconLayoutParams);
		campaignImageView.setScaleType(ScaleType.FIT_XY);
		campaignIconLayout.addView(campaignImageView);
		
		if(bannerURL != null)
			APListImageDownloader.download(bannerURL, campaignImageView, false);
		
		campaignImageView.setOnClickListener(campaignButtonClickListener);
		campaignImageView.setClickable(false);
		/*campaign image end*/
		
		/*divider*/
		ImageView dividerLayout = new ImageView(this);
		ViewGroup.LayoutParams imageViewParams = new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.FILL_PARENT);
		dividerLayout.setLayoutParams(imageViewParams);
		dividerLayout.setBackgroundColor(Color.parseColor("#473b36"));
		bodyLayout.addView(dividerLayout);
		/*divider end*/
		
		/*right panel*/
		LinearLayout rLayout = new LinearLayout(this);	//상, 하로 나누기 위한 Layout
		rLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams rLayoutParams = new ViewGroup.LayoutParams((int) (width*0.613), ViewGroup.LayoutParams.FILL_PARENT);
		rLayout.setLayoutParams(rLayoutParams);
		rLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		bodyLayout.addView(rLayout);
		
		/*campaign title*/
		TextView titleTitle = makeTextView(title, 18, 0, Color.parseColor("#685859"), null, Typeface.BOLD, false, TruncateAt.END);
		ViewGroup.LayoutParams titleTitleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.18));
		titleTitle.setLayoutParams(titleTitleParams);
		titleTitle.setGravity(Gravity.CENTER);
		titleTitle.setPadding(5, (int) (15 * densityRate), 5, 0);
		rLayout.addView(titleTitle);
		/*campaign title end*/
		
		/*campaign description*/
		if(description != null && description.length() > 0){
			Log.d(TAG, "description : " + description);
			// Same div-to-line-break rewrite as portrait, applied to the field in place.
			if(description.contains("<div>")){
				description = description.replace("<div>", "<br>");
			}
			Log.d(TAG, "description : " + description);
		}
		TextView contTitle = makeTextView(description, 12, 0, Color.parseColor("#847e7e"), null, Typeface.BOLD, false, TruncateAt.END);
		ViewGroup.LayoutParams contTitleParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.106));
		contTitle.setLayoutParams(contTitleParams);
		contTitle.setGravity(Gravity.CENTER);
		contTitle.setPadding(5, (int) (3 * densityRate), 5, 0);
		rLayout.addView(contTitle);
		/*campaign description end*/
		
		/*join button*/
		Bitmap campaign_btm = null;
		LinearLayout campaignButtonLayout = new LinearLayout(this);
		ViewGroup.LayoutParams campaignButtonLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.161));
		campaignButtonLayout.setLayoutParams(campaignButtonLayoutParams);
		campaignButtonLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
		// This row centers only horizontally, while the portrait row centers both ways.
		campaignButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		campaignButton = new ImageButton(this);
		
		ViewGroup.LayoutParams campaignButtonParams = new ViewGroup.LayoutParams((int) (219.0 * densityRate), (int) (57.0 * densityRate));
		campaignButton.setLayoutParams(campaignButtonParams);
		campaignButton.setScaleType(ScaleType.FIT_XY);
		campaignButton.setOnClickListener(campaignButtonClickListener);
		campaignButton.setBackgroundColor(Color.TRANSPARENT);
		campaignButton.setPadding(0, (int) (5 * densityRate), 0, 0);
		
		switch(badgeType){
			case 1:
			case 2:
				campaign_btm = decodeBundledImage(APConstant.BRG_IMG.EVENT_BEFORE_JOIN_BTN);
				break;
				
			case 6:/* CPS : PLAY*/
			case 7:
			case 9:/* CPS : T store*/
				campaign_btm = decodeBundledImage(APConstant.BRG_IMG.CPI_BEFORE_JOIN_BTN);
				break;
				
			default:
				campaign_btm = decodeBundledImage(APConstant.BRG_IMG.EVENT_BEFORE_JOIN_BTN);
		}
		
		campaignButton.setImageBitmap(campaign_btm);

		campaignButton.setClickable(false);
		
		campaignButtonLayout.addView(campaignButton);
		rLayout.addView(campaignButtonLayout);
		
		/*join button end*/
		
		/*item notice*/
		ImageView noticeImageView = new ImageView(this);
		ViewGroup.LayoutParams noticeImageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.073));
		noticeImageView.setLayoutParams(noticeImageViewParams);
		noticeImageView.setScaleType(ScaleType.FIT_XY);
		noticeImageView.setImageBitmap(decodeBundledImage(APConstant.BRG_IMG.ITEM_NOTICE));
		rLayout.addView(noticeImageView);
		/*item notice end*/
		
		/*reward list*/
		LinearLayout rewardBottomLayout = new LinearLayout(this);
		ViewGroup.LayoutParams rewardBottomLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.251));
		rewardBottomLayout.setLayoutParams(rewardBottomLayoutParams);
		rewardBottomLayout.setGravity(Gravity.CENTER);
		rewardBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		Bitmap mImage = decodeBundledImage(APConstant.BRG_IMG.ITEM_BG);
		
		rewardBottomLayout.setBackgroundDrawable(new BitmapDrawable(mImage));
		
		// dispositioning by size
		int margin;
		// Same gap table as portrait. The strip is taller here (0.251 of height), so the images
		// are larger: height 700 gives a strip of 175 pixels and images of (int)(700 * 0.251 *
		// 0.5) = 87.
		switch (rewardSize) {
		case 2:
			margin = 41;
			break;
		case 3:
			margin = 44;
			break;
		case 4:
			margin = 18;
			break;
		case 5:
			margin = 10;
			break;
		default:
			margin = 20;
			break;
		}
		for (int itemRow = 0; itemRow < rewardSize; itemRow++) {
			LinearLayout reward_layout;
			ImageView reward_imageview;
			TextView reward_desc;

			reward_layout = new LinearLayout(this);
			LinearLayout.LayoutParams tempParam = new LinearLayout.LayoutParams(
					(int) (90.0 * densityRate),
					ViewGroup.LayoutParams.FILL_PARENT);
			//add img layout by linear layout's layout param 
			if (itemRow != (rewardSize - 1))
				tempParam.setMargins(0, 0, (int) (margin * densityRate), 0);
			reward_layout.setLayoutParams(tempParam);
			reward_layout.setGravity(Gravity.CENTER_HORIZONTAL);
			reward_layout.setOrientation(LinearLayout.VERTICAL);

			reward_imageview = new ImageView(mContext);
						
			LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
					(int)(height * 0.251 * 0.5), (int)(height * 0.251 * 0.5));
			img_params.setMargins(0, (int) (height * 0.251 * 0.1), 0, 0);
			
			reward_imageview.setLayoutParams(img_params);
			reward_imageview.setId(itemRow);
			reward_imageview.setScaleType(ScaleType.FIT_XY);
			APListImageDownloader.download(((RewardItemInfo)reward.get(itemRow)).getImageUrl()
					, reward_imageview, false);

			reward_desc = makeTextView(((RewardItemInfo) reward.get(itemRow)).getName(), 10, 0, Color.parseColor("#322c29"), null, Typeface.BOLD, false, TruncateAt.END);
			reward_desc.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			reward_desc.setGravity(Gravity.CENTER);
			reward_desc.setPadding(0, (int) (height * 0.251 * 0.057), 0, 0);

			reward_layout.addView(reward_imageview);
			reward_layout.addView(reward_desc);
			rewardBottomLayout.addView(reward_layout);
		}
		
		/*reward list end*/
		rLayout.addView(rewardBottomLayout);
		
		/*cs link*/
		ImageView csLinkImageView = new ImageView(this);
		ViewGroup.LayoutParams csLinkImageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.096));
		csLinkImageView.setLayoutParams(csLinkImageViewParams);
		csLinkImageView.setScaleType(ScaleType.FIT_XY);
		csLinkImageView.setImageBitmap(decodeBundledImage(APConstant.BRG_IMG.CS_LINK));
		
		rLayout.addView(csLinkImageView);
		csLinkImageView.setOnClickListener(csImageClickListener);
	}
	
	/**
	 * Shows an alert with the given title and message and a single close button. When exit is
	 * true, both the button and the back key also finish the activity. The dialog is kept in
	 * failurePopup so onDestroy can dismiss it. If showing throws, the exception is printed and
	 * failurePopup keeps its previous value.
	 */
	final void ShowFailurePopup(String title, String message, final boolean exit) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder.setNegativeButton(jsonParser.error_alert_close_btn,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						if(exit)
							finish();
					}
				});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Only the back key is consumed; other keys fall through to the dialog's default
				// handling.
				if (keyCode != KeyEvent.KEYCODE_BACK) return false;
				dialogInterface.dismiss();

				if(exit)
					finish();
				return true;
			}
		});
		

		try {
			failurePopup = builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Offers two choices: open the campaign page, or check participation again. The negative
	 * button writes a log line, opens AdCanvasActivity with auth, campaignKey and empty
	 * mediaOrUnitKey and extra values, and finishes this page. The positive button starts a new
	 * participation info request. The dialog is kept in retryPopup for onDestroy.
	 */
	final void ShowRetryPopup() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(jsonParser.participate_check);
		builder.setMessage(jsonParser.no_history_about_participation);
		builder.setCancelable(true);
		builder.setNegativeButton(jsonParser.go_to_campaign_page,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						
						csLog.write_cs_log("device count > 3",mContext);
						
						//canvas activity launch.
						
						Intent intent = new Intent(ApBridgeActivity_NT.this, AdCanvasActivity.class);
						intent.putExtra("auth", auth);
						intent.putExtra("mediaOrUnitKey", "");
						intent.putExtra("extra", "");
						intent.putExtra("campaignKey", campaignKey);
						
						startActivity(intent);
						finish();
						dialog.dismiss();
						
					}
				});
		builder.setPositiveButton(jsonParser.check_again,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						
						new ApBridgeActivity_NT$GetParticipationInfoTask(ApBridgeActivity_NT.this,mContext, getParticipationInfoUrl+auth).execute();
					}
				});

		try {
			retryPopup = builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void ShowSuccessPopup() {
		
		// The previous dialog is dismissed only on the resume path; on other paths it is replaced
		// without being dismissed here.
		if(dialog != null && onPauseWithAnimating){
			dialog.dismiss();
		}
		
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Landscape places the dialog at the top. Portrait shifts it down; for example, height
		// 1230 with densityRate 1.0 gives (int)(1230 * 0.08) = 98.
		if(isLandscapeMode){
			lp.y = 0;
		}
		else{
			lp.y = (int) (height*0.0800 * densityRate);
		}
		dialog.getWindow().setAttributes(lp);
		
		container = new FrameLayout(this);
		FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		container.setLayoutParams(containerLayoutParams);
		container.setBackgroundColor(Color.TRANSPARENT);
		
		rewardPopupBgImageView = new ImageView(this);
		ViewGroup.LayoutParams haloLayoutParams = new ViewGroup.LayoutParams((int) (407.0 * densityRate), (int) (366.0 * densityRate));
		rewardPopupBgImageView.setLayoutParams(haloLayoutParams);
		rewardPopupBgImageView.setScaleType(ScaleType.FIT_XY);
		
		Bitmap rewardPopupBgImage = decodeBundledImage(APConstant.BRG_IMG.RWD_POPUP_BG_01);
		rewardPopupBgImageView.setImageBitmap(rewardPopupBgImage);
		container.addView(rewardPopupBgImageView);
		
		giftBoxImageView = new ImageView(this);
		FrameLayout.LayoutParams giftBoxLayoutParams = new FrameLayout.LayoutParams((int) (100.0 * densityRate), (int) (100.0 * densityRate), Gravity.CENTER_HORIZONTAL);
		giftBoxLayoutParams.setMargins(0, (int) (105.0 * densityRate), 0, 0);
		giftBoxImageView.setLayoutParams(giftBoxLayoutParams);
		giftBoxImageView.setScaleType(ScaleType.FIT_XY);
		
		Bitmap giftBoxImage = decodeBundledImage(APConstant.BRG_IMG.GIFT_BOX);
		giftBoxImageView.setImageBitmap(giftBoxImage);
		
		// Scales the gift box from 1.0 to 1.5 around its center every 300 ms and repeats until the
		// lottery tap cancels it.
		final Animation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); 
		animation.setDuration(300);
		animation.setRepeatCount(Animation.INFINITE);
		giftBoxImageView.startAnimation(animation);
		
		container.addView(giftBoxImageView);
		
		giftPopupBeforeClickButtonLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams giftPopupBeforeClickButtonLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		giftPopupBeforeClickButtonLayout.setLayoutParams(giftPopupBeforeClickButtonLayoutParams);
		giftPopupBeforeClickButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		giftPopupBeforeClickButtonLayout.setBackgroundColor(Color.TRANSPARENT);
		// The top padding places the button below the gift box; FrameLayout children otherwise
		// overlap at the top.
		giftPopupBeforeClickButtonLayout.setPadding(0, (int) (261 * densityRate), 0, 0);
		
		ImageButton rewardLotteryButton = new ImageButton(this);
		rewardLotteryButton.setLayoutParams(new LinearLayout.LayoutParams((int) (346.0 * densityRate),(int) (59.0 * densityRate),1f));
		rewardLotteryButton.setScaleType(ScaleType.FIT_XY);
		rewardLotteryButton.setBackgroundColor(Color.TRANSPARENT);
		rewardLotteryButton.setPadding(0, 0, 0, 0);
		rewardLotteryButton.setImageBitmap(decodeBundledImage(APConstant.BRG_IMG.RWD_LOT_BTN));
		rewardLotteryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops the pulse and clears it from the view before rotateSlot replaces what the
				// gift box shows.
				animation.cancel();
				giftBoxImageView.clearAnimation();
				
				rotateSlot();
			}
		});
		
		giftPopupBeforeClickButtonLayout.addView(rewardLotteryButton);
		container.addView(giftPopupBeforeClickButtonLayout);
		
		dialog.setContentView(container);
		dialog.setCanceledOnTouchOutside(false);
		
		// Back dismisses the dialog and slides the page out only once rotateSlot has created
		// mViewFlipper. Returning false still lets the dialog run its default back handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog1, int which, KeyEvent k) {
				
				if(k.getKeyCode() == KeyEvent.KEYCODE_BACK){
					if(mViewFlipper != null){
						dialog1.dismiss();
						finishWithAnimation();
					}
				}
				
				return false;
			}
		});
		
		try{
			// Resume path: the reveal restarts immediately, and the flag is cleared so the next
			// resume does not rebuild the dialog again.
			if(onPauseWithAnimating){
				dialog.show();
				animation.cancel();
				rotateSlot();
				onPauseWithAnimating = false;
			}
			else{
				dialog.show();	
			}
			
		}
		catch(Exception e){
			// If the dialog cannot be shown, a short toast with the success text appears instead.
			Toast.makeText(this, jsonParser.reward_obatain_success,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Root FrameLayout of the reward dialog. Its children overlap and are placed by margins and
	 * top padding.
	 */
	private FrameLayout container;

	/**
	 * Switches the dialog to its result state. It repositions the window, moves the gift box to
	 * 118 * densityRate, enlarges the background from 366 to 465 tall with the second image, and
	 * adds the obtained-item text, the info text, and the Close and More buttons. It requires
	 * ShowSuccessPopup to have created the dialog, container and image views. Close slides the
	 * whole page out; More only dismisses the dialog and leaves the page open.
	 */
	final void afterAnimation() {
		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		if(isLandscapeMode){
			lp.y = WindowManager.LayoutParams.MATCH_PARENT;
		}
		else{
			lp.y = (int) (height*0.075 * densityRate);
		}
		dialog.getWindow().setAttributes(lp);
		
		FrameLayout.LayoutParams giftBoxLayoutParams = (FrameLayout.LayoutParams) giftBoxImageView.getLayoutParams();
		giftBoxLayoutParams.setMargins(0, (int) (118.0f * densityRate), 0, 0);
		giftBoxImageView.setLayoutParams(giftBoxLayoutParams);
		
		ViewGroup.LayoutParams rewardPopupBgImageViewParams = rewardPopupBgImageView.getLayoutParams();
		rewardPopupBgImageViewParams.width = (int) (407.0f * densityRate);
		rewardPopupBgImageViewParams.height = (int) (465.0f * densityRate);
		rewardPopupBgImageView.setLayoutParams(rewardPopupBgImageViewParams);
		
		Bitmap rewardPopupBgImage = decodeBundledImage(APConstant.BRG_IMG.RWD_POPUP_BG_02);
		rewardPopupBgImageView.setImageBitmap(rewardPopupBgImage);
		
		
		// rewardName, chosen in rotateSlot, fills the placeholder in the localized item_obtain
		// format.
		TextView titleTextView = makeTextView(String.format(jsonParser.item_obtain, rewardName), 18, 0, Color.parseColor("#41332a"), null, Typeface.NORMAL, false, TruncateAt.END);
		FrameLayout.LayoutParams titleTextViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
		titleTextView.setLayoutParams(titleTextViewParams);
		titleTextView.setGravity(Gravity.CENTER);
		// Top paddings of 280, 322 and 375 (times densityRate) stack the two texts and the button
		// row below the 100-high gift box that starts at 118.
		titleTextView.setPadding(0, (int) (280 * densityRate), 0, 0);
		container.addView(titleTextView);
		
		TextView infoTextView = makeTextView(jsonParser.get_reward_info_text, 11, 0, Color.parseColor("#6f3f45"), null, Typeface.NORMAL, false, TruncateAt.END);
		FrameLayout.LayoutParams infoTextViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
		infoTextView.setLayoutParams(infoTextViewParams);
		infoTextView.setGravity(Gravity.CENTER);
		infoTextView.setPadding(0, (int) (322 * densityRate), 0, 0);
		container.addView(infoTextView);
		
		LinearLayout buttonLayout = new LinearLayout(mContext);
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		buttonLayout.setLayoutParams(buttonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setBackgroundColor(Color.TRANSPARENT);
		buttonLayout.setPadding(0, (int) (375 * densityRate), 0, 0);
		
		ImageButton closePopupButton = new ImageButton(mContext);
		closePopupButton.setLayoutParams(new LinearLayout.LayoutParams((int) (116 * densityRate), (int) (54 * densityRate), 1f));
		closePopupButton.setScaleType(ScaleType.FIT_XY);
		closePopupButton.setBackgroundColor(Color.TRANSPARENT);
		closePopupButton.setPadding(0, 0, (int) (2 * densityRate), 0);
		closePopupButton.setImageBitmap(decodeBundledImage(APConstant.BRG_IMG.RWD_CLOSE_BTN));
		closePopupButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});
		buttonLayout.addView(closePopupButton);
		
		ImageButton goIntoMoreButton = new ImageButton(mContext);
		goIntoMoreButton.setLayoutParams(new LinearLayout.LayoutParams((int) (217 * densityRate), (int) (54 * densityRate), 1f));
		goIntoMoreButton.setScaleType(ScaleType.FIT_XY);
		goIntoMoreButton.setBackgroundColor(Color.TRANSPARENT);
		goIntoMoreButton.setPadding(0, 0, 0, 0);
		goIntoMoreButton.setImageBitmap(decodeBundledImage(APConstant.BRG_IMG.RWD_MORE_BTN));
		goIntoMoreButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		buttonLayout.addView(goIntoMoreButton);
		container.addView(buttonLayout);
	}
	
	
	/**
	 * Removes the lottery button and finds the won reward. It then either spins a ViewFlipper
	 * through the reward images or goes straight to afterAnimation. The match uses quantity when
	 * the parser's integration version is 7 or more, and itemKey otherwise; the first match sets
	 * selectedItemNum, rewardUrl and rewardName.
	 */
	final void rotateSlot() {

		container.removeView(giftPopupBeforeClickButtonLayout);
		
		selectedItemNum = -1;
		
		for(int i = 0; i< rewardSize; i++){
			if(jsonParser.getIntegrationVersion() >= 7){
				if(((RewardItemInfo)reward.get(i)).getQuantity().equals(quantity)){
					selectedItemNum = i;
					rewardUrl = ((RewardItemInfo)reward.get(i)).getImageUrl();
					rewardName = ((RewardItemInfo)reward.get(i)).getName();
					break;
				}
			}
			else{
				if(((RewardItemInfo)reward.get(i)).getItemKey().equals(itemKey)){
					selectedItemNum = i;
					rewardUrl = ((RewardItemInfo)reward.get(i)).getImageUrl();
					rewardName = ((RewardItemInfo)reward.get(i)).getName();
					break;
				}
			}
		}
		//If there are no selected item
		if(selectedItemNum == -1){
			// No match: selectedItemNum stays -1, rewardUrl and rewardName keep whatever values
			// they already held, and the result is shown without a spin.
			APListImageDownloader.download(rewardUrl, giftBoxImageView, false);
			afterAnimation();
		}
		else{
		
		
			// The spin needs at least two items; a single reward is shown directly.
			if (rewardSize != 1) {
				
				// The gift box is blanked so that only the flipper, placed at the same 105 margin,
				// is visible during the spin.
				giftBoxImageView.setImageBitmap(null);
				mViewFlipper = new ViewFlipper(mContext);

				FrameLayout.LayoutParams vfLayoutParams = new FrameLayout.LayoutParams((int) (100.0f * densityRate), (int) (100.0f * densityRate), Gravity.CENTER_HORIZONTAL);
				vfLayoutParams.setMargins(0, (int) (105.0f * densityRate), 0, 0);
				mViewFlipper.setLayoutParams(vfLayoutParams);

				for (int i = 0; i < rewardSize; i++) {
					LinearLayout rewardItemLayout = new LinearLayout(mContext);
					rewardItemLayout.setLayoutParams(new LinearLayout.LayoutParams((int) (100.0f * densityRate), (int) (100.0f * densityRate)));
					
					ImageView rewardItemImageView = new ImageView(mContext);
					rewardItemImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					rewardItemImageView.setScaleType(ScaleType.FIT_XY);
					APListImageDownloader.download(((RewardItemInfo)reward.get(i)).getImageUrl(), rewardItemImageView, false);
					
					rewardItemLayout.addView(rewardItemImageView);
					mViewFlipper.addView(rewardItemLayout);
				}
				
				container.addView(mViewFlipper);
				
				try{
					// Skipped while mAnimating is true. A slot runnable that is already posted
					// keeps stepping, on whatever mViewFlipper currently refers to.
					if (!mAnimating) {
						mAnimating = true;
						// The step count is two full rounds plus the winning index. The flipper
						// starts on child 0 and advances one child per step, so it stops on the
						// winner. Example: 3 rewards with winner 1 give mCount 7, mFactor 180 / 7
						// = 25 and a first delay of 25 ms; 7 steps end on child 7 mod 3 = 1.
						mCount = rewardSize*2+selectedItemNum;
						mFactor = 180 / mCount;
						mSpeed = mFactor;
						new Handler().postDelayed(slot, mSpeed);
					}
				}
				catch (java.lang.ArithmeticException E){
					// If the division throws, the spin flag is reset and no runnable is posted.
					mAnimating = false;
				}
			}
			//reward 사이즈가 1일때
			else{
				APListImageDownloader.download(rewardUrl, giftBoxImageView, false);
				afterAnimation();
			}
		}
	}

	/**
	 * -1 when rotateSlot finds no match; otherwise the index of the winning reward.
	 */
	private int selectedItemNum;
	String rewardUrl;
	String rewardName;
	/**
	 * itemKey and quantity identify the won reward for rotateSlot; ptid is appended to
	 * getParticipateUrl when the join listener fires.
	 */
	String itemKey;
	String quantity;
	String ptid;
	String redirectURL;
	
	// advances the slot one step per tick, slowing down until the count runs out
	Runnable slot = new Runnable() {

		// Each tick advances one item, then reposts itself after mSpeed ms. After the step that
		// brings mCount to 0, it posts animationFinish instead. Once mAnimating is false, as
		// onDestroy sets it, the chain stops.
		public void run() {
			if (mAnimating) {
				up();

				if (mCount <= 0) {
					new Handler().postDelayed(animationFinish, mSpeed);
				} else {
					new Handler().postDelayed(this, mSpeed);
				}
			}
		}
	};
	
	boolean mAnimating;

	private ViewFlipper mViewFlipper;
	
	/**
	 * mFactor is the fixed increment. mSpeed grows by it on every step and serves as both the
	 * animation duration and the next delay, so the spin slows down linearly. mCount holds the
	 * steps left.
	 */
	int mFactor;
	int mSpeed;
	int mCount;
	Runnable animationFinish = new Runnable() {
		public void run() {
			// The flag is cleared first, so a second post of this runnable does nothing. The
			// counters are reset, the flipper is removed, and the won image is loaded into the
			// gift box before afterAnimation.
			if (mAnimating) {

				mAnimating = false;
				mCount = 0;
				mFactor = 0;
				mSpeed = 0;
				// Animations are detached before stopping, so the removed flipper runs no leftover
				// slide.
				mViewFlipper.setOutAnimation(null);
				mViewFlipper.setInAnimation(null);
				mViewFlipper.stopFlipping();
				container.removeView(mViewFlipper);
				
				APListImageDownloader.download(rewardUrl, giftBoxImageView, false);
				afterAnimation();
			}
		}
	};
	
	private LinearLayout giftPopupBeforeClickButtonLayout;
	private AlertDialog failurePopup;
	private AlertDialog retryPopup;

	
	/**
	 * One spin step: mCount drops by one, mSpeed grows by mFactor, and the next child slides in
	 * from below while the current one leaves upward, both over mSpeed ms. Continuing the example
	 * with mFactor 25, the first step animates over 50 ms and the seventh over 200 ms.
	 */
	final void up() {
		mCount--;
		mSpeed += mFactor;
		
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0f);
		in.setInterpolator(new AccelerateInterpolator());
		in.setDuration(mSpeed);

		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, -1.0f);
		out.setInterpolator(new AccelerateInterpolator());
		out.setDuration(mSpeed);

		mViewFlipper.clearAnimation();
		mViewFlipper.setInAnimation(in);
		mViewFlipper.setOutAnimation(out);
		
		// Wraps from the last child back to child 0 explicitly, so the displayed index cycles from
		// 0 to rewardSize - 1.
		if (mViewFlipper.getDisplayedChild() == rewardSize - 1) {
			mViewFlipper.setDisplayedChild(0);

		} else {
			mViewFlipper.showNext();
		}
	}

	
	

	OnClickListener csImageClickListener = new OnClickListener(){
		public void onClick(View v) {
			// Collects the retry log text and opens the support screen for a result with
			// CS_ACTIVITY.
			String csMessage = 	csLog.getRetryLogMessage(csLog.logMap);
			
			Intent intent = new Intent(ApBridgeActivity_NT.this, ApCSActivity_NT.class);		
			intent.putExtra("message", csMessage);
			startActivityForResult(intent, CS_ACTIVITY);
		}		
	};
	
	/**
	 * Locks the activity to the orientation it started in and records it in isLandscapeMode.
	 * Landscape uses sensor landscape when the SDK enables it and the platform is API 9 or later,
	 * and fixed landscape otherwise. An orientation that is neither landscape nor portrait leaves
	 * the request unchanged and isLandscapeMode false.
	 */
	private void setConfiguration(){
		switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				isLandscapeMode = true;
				
				if(globalSDKInstance.isSensorLandscapeEnable()){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						this.setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					} else {
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				else{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				isLandscapeMode = false;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			default:
				break;
		}
		
	}
	
	OnClickListener campaignButtonClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			// Hides the join button so it cannot be tapped twice, then starts the participate
			// request with ptid appended. The banner uses this same listener.
			campaignButton.setVisibility(View.GONE);
			
			new ApBridgeActivity_NT$ParticipateCampaignTask(ApBridgeActivity_NT.this, mContext, getParticipateUrl + ptid).execute();
			
		}
	};
	
	/**
	 * Flags read before some launches: onCreate checks doingGetParticipationInfoTask and onResume
	 * checks doingCheckTstorePackageTask, and each skips starting its task while the flag is true.
	 */
	boolean doingGetCampaignRewardTask;
	
	boolean doingCheckTstorePackageTask;
	
	boolean doingCheckPackageNameTask;
	boolean doingGetParticipationInfoTask;
	boolean doingParticipateCampaignTask;
	boolean doingInstallationSuccessTask;
	boolean doingCheckTstorePurchaseTask;

	
	/**
	 * Order matters here. initValue fills globalSDKInstance for setConfiguration, setConfiguration
	 * sets isLandscapeMode for the banner choice in GetIntentParams, and both feed the layout
	 * builder. An instance restored from saved state finishes immediately instead.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		Log.d(TAG, "onCreate() : native bridge page activity");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		app_restart = false;
		
		if( savedInstanceState != null ) {
			Log.d(TAG, "onCreate() : savedInstanceState : "+savedInstanceState);
			app_restart = savedInstanceState.getBoolean("app_restart", false);
			Log.d(TAG, "savedInstanceState >> app_restart : "+app_restart);
		}
		
		if( app_restart ) {
			csLog.write_cs_log("app_restart : close native bridge", mContext);
			finish();
		}
		else {
			initValue();
			setConfiguration();
			
			GetIntentParams();
			
			if(isLandscapeMode){
				InitLayout_landscape();
			}
			else{
				InitLayout();
			}
			
			csLog.write_cs_log("launch native bridge[title="+title+"][campaignKey="+campaignKey+"]",mContext);
			
			// badge type 9 : T store
			if (badgeType != 9) {
				// Badge type 9 skips this request; onResume starts the package check for that
				// type.
				if(!doingGetParticipationInfoTask){
					new ApBridgeActivity_NT$GetParticipationInfoTask(ApBridgeActivity_NT.this,mContext, getParticipationInfoUrl+auth).execute();
				}
			}
			
			// Slides the page in from the right edge over 300 ms. Fill-after is off, so the layout
			// stays in its normal position afterwards.
			TranslateAnimation anim = new TranslateAnimation(width, 0, 0, 0);
			anim.setDuration(300);
			anim.setFillAfter(false);
			
			BridgeRootLayout.startAnimation(anim);
		}
		
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		Log.d(TAG, "onSaveInstanceState called!");
		// Marks every saved state, so a recreated instance sees app_restart and closes instead of
		// rebuilding.
		outState.putBoolean("app_restart", true);
	}
	
	Runnable dismaissParticipateProgDailog = new Runnable() {
		
		public void run() {
			// Acts only when the dialog exists and is showing, so posting this more than once has
			// no further effect.
			if(participateProgDailog != null && participateProgDailog.isShowing()){
				ApBridgeActivity_NT.this.participateProgDailog.dismiss();
			}
		}
	};
	
	/**
	 * Copies the launch extras into fields. It must run after setConfiguration, because the banner
	 * URL key depends on isLandscapeMode. A bridgeConstructor of null or the text "null" gives an
	 * empty title, description and banner. Malformed JSON is printed, and fields assigned before
	 * the failure keep their new values: for example, a missing CampaignDescription key keeps the
	 * title but leaves description and bannerURL as they were.
	 */
	private void GetIntentParams(){
		isJoined = false;
		
		Intent intent = getIntent();
		reward = intent.getParcelableArrayListExtra("rewardItem");
		campaignKey = intent.getStringExtra("campaignKey");
		auth = intent.getStringExtra("auth");
		bridgeConstructor = intent.getStringExtra("bridgeConstructor");
		badgeType = intent.getIntExtra("badgeType", 0);
		packageName = intent.getStringExtra("packageName");
		statusBarHeight = intent.getIntExtra("adpopcorn_statusbar_h", 0);
		isInlineMode = intent.getBooleanExtra("isInlineMode", false);
		logoUrl = intent.getStringExtra("logo");
		isPopiconMode = intent.getBooleanExtra("isPopiconMode", false);
		// rewardSize is 0 when the extra is missing, so the layout loops and rotateSlot iterate
		// over nothing.
		if(reward != null){
			rewardSize = reward.size();
		}
		else{
			rewardSize = 0;
		}
		
		try{
			if(bridgeConstructor != null && !bridgeConstructor.equalsIgnoreCase("null") ) {
				JSONObject campaignObject = new JSONObject(bridgeConstructor);
				title = campaignObject.getString("CampaignTitle");
				description = campaignObject.getString("CampaignDescription");
				
				JSONObject bridgeImageUrl = campaignObject.getJSONObject("BannerImage");
				
				if(isLandscapeMode){
					bannerURL = bridgeImageUrl.getString("Landscape");
				}
				else{
					bannerURL = bridgeImageUrl.getString("Portrait");
				}
			}
			else {
				title = "";
				description = "";

				bannerURL = "";
			}	
		}
		catch(JSONException e){
			e.printStackTrace();
		}
		
		this.onPauseWithAnimating = false;
		
		Log.d(TAG, "PACKAGE_NAME = " + this.packageName);
		Log.d(TAG, "BadgeType = " + this.badgeType);
		
		
	}
	
	/**
	 * Slides the root out to the right over 500 ms and finishes when the animation ends. The
	 * isFinishing field turns later calls into no-ops.
	 */
	public void finishWithAnimation(){
		if(!isFinishing){
			isFinishing = true;
			TranslateAnimation anim = new TranslateAnimation(0, width, 0, 0);
			anim.setDuration(500);
			anim.setFillAfter(false);
			anim.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					finish();
				}
			});
			BridgeRootLayout.startAnimation(anim);
		}
	}
	

	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause, mAnimating = " + mAnimating);
		
		// Only a running spin is remembered; onResume uses this flag to rebuild the reward dialog.
		if(mAnimating)
			onPauseWithAnimating = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume, onPauseWithAnimating = " + onPauseWithAnimating);
		
		// For badge type 9, the package check runs on every resume, including the first, unless
		// its flag is already set.
		if(!app_restart){
			// badge type 9 : T store
			if(badgeType == 9 && !doingCheckTstorePackageTask){
				 new ApBridgeActivity_NT$CheckTstorePackageTask(ApBridgeActivity_NT.this, mContext).execute();
			}
		}
		if(onPauseWithAnimating)
			ShowSuccessPopup();
	}
	
	/**
	 * Dismisses the alerts and reward dialog that are still showing, and sets mAnimating to false
	 * so a posted slot step or animationFinish does nothing. onClosedAdPage is reported only for a
	 * normal close, not when app_restart closed a restored instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy : native bridge page activity");
		csLog.write_cs_log("close native bridge",mContext);
		
		if(mGoToTstoreAlert != null && mGoToTstoreAlert.isShowing()){
			mGoToTstoreAlert.dismiss();
			mGoToTstoreAlert = null;
		}
		
		if(failurePopup != null && failurePopup.isShowing()){
			failurePopup.dismiss();
			failurePopup = null;
		}
		
		if(retryPopup != null && retryPopup.isShowing()){
			retryPopup.dismiss();
			retryPopup = null;
		}
		
		mAnimating = false;
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		
		if(!app_restart){
			AdPOPcornSDK.onClosedAdPage();
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed : native bridge page activity");
		finishWithAnimation();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a CS_ACTIVITY result with RESULT_OK and bridgeFinish true does anything. This page
		// then finishes, and in popicon mode the offer wall is started single-top with the status
		// bar height and the campaign list URL.
		if (requestCode == CS_ACTIVITY) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bl = data.getExtras();
				if (bl.getBoolean("bridgeFinish", false)) {
		
					finish();
					if(isPopiconMode){
						Log.d(TAG, "isPopiconMode : " + isPopiconMode);
						Intent intent = new Intent(mContext, ApOfferWallActivity_NT.class)
						.putExtra("adpopcorn_statusbar_h", statusBarHeight)
						.putExtra("adpopcorn_json_list_url", params.getCampaignJsonListUrl())
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						mContext.startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Shows a non-cancelable alert with the jsonParser.go_to_tstore text, but only when no such
	 * alert is showing and the activity is not finishing. The move button dismisses it and
	 * finishes the page. The close button dismisses it and clears mGoToTstoreAlert so a later call
	 * can build a new one. Exceptions raised while showing are printed.
	 */
	public void makeTstoreAlertDialog()
	{
		try {
			if (mGoToTstoreAlert ==null || mGoToTstoreAlert.isShowing() == false)
			{
				if(!((Activity)mContext).isFinishing()){
					mGoToTstoreAlert = new AlertDialog.Builder(mContext).setMessage(
						jsonParser.go_to_tstore).
						setCancelable(false).
						setPositiveButton(jsonParser.move, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						}).
						setNegativeButton(
							jsonParser.error_alert_close_btn, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (mGoToTstoreAlert != null) {
										mGoToTstoreAlert.dismiss();
										mGoToTstoreAlert = null;
									}
								}
							}).show();
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
