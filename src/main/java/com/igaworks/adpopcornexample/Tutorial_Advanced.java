/*
 * Initializes the AdPOPcorn launcher, wires a set of debugging buttons and receives SDK callbacks
 * as both the event listener and the reward-item callback listener. onCreate looks up views,
 * stores the activity in its context and listener fields, then attaches click handlers. One
 * handler turns off the SDK's IS_DEV flag, one initializes the launcher again and sets offerwall
 * and event-view styling, and one starts another installed app by package name. The remaining
 * callbacks report load failures, completed events, closed pages and reward results through toasts
 * and logs, and onGetRewardInfo confirms each reward item back to the SDK.
 */
package com.igaworks.adpopcornexample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornParameter;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornSDK;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;
import com.garmenia.wansa3_tw.R;

/**
 * 
 * 심화내용
 * 
 * */

public class Tutorial_Advanced extends Activity implements IAdPOPcornEventListener, IAdPOPcornRewardItemCallbackListener {
	
	IAdPOPcornSDK adpopcornSDK;
	IAdPOPcornParameter adpopcornParameter;
	
	LinearLayout layout;
	ImageView popiconImageView;
	IAdPOPcornEventListener listener;
	IAdPOPcornRewardItemCallbackListener cListener;
	
	Context context;
	
	int counter = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_list_item);
		
		layout = (LinearLayout) findViewById(R.string.network_fail_dialog_message);
		// Keeps the activity in fields so the anonymous click handlers below can reach it, because
		// inside them "this" is the handler object, not the activity.
		context = this;
		listener = this;
		cListener = this;
		
		popiconImageView = (ImageView) findViewById(R.string.network_fail_dialog_title);
		
		// The launcher is initialized before any button is attached, so the handlers below run
		// against an already set-up SDK.
		AdPOPcornLauncher.initAdPOPcorn(this);
		
		////////////////////////////////////////////////////////////////////////////////////
		//디버깅 용 버튼
		Button firstButton = (Button) findViewById(R.string.shoutcut_install_popup_message);
		Button devOffButton = (Button) findViewById(R.string.shoutcut_install_popup_title);
		Button thirdButton = (Button) findViewById(R.string.unknown_fail_dialog_title);
		Button fourthButton = (Button) findViewById(R.string.finish_toast);
		Button fifthButton = (Button) findViewById(R.string.billing_init_error_toast);
		Button sixthButton = (Button) findViewById(R.string.unknown_fail_dialog_message);
		Button seventhButton = (Button) findViewById(R.string.billing_not_support_type_error_toast);
		Button eighthButton = (Button) findViewById(R.string.present_recv_fail_toast);
		Button codeButton = (Button) findViewById(R.string.gcm_error_config);
		
		codeButton.setBackgroundColor(Color.parseColor("#FDA508"));
		codeButton.setText("YOUR_MEDIA_KEY");
		
		Button styleButton = (Button) findViewById(R.string.confirm);
		styleButton.setBackgroundColor(Color.parseColor("#9A09FA"));
		////////////////////////////////////////////////////////////////////////////////////
		
    	firstButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
    	
    	devOffButton.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// IS_DEV is a static field, so turning it off holds for every later SDK call in
				// the process, not only for this screen.
				AdPOPcornSDK.IS_DEV = false;
			}
		});
    	
		thirdButton.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		fourthButton.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		fifthButton.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		sixthButton.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		seventhButton.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		eighthButton.setOnClickListener(new Button.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		codeButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The styling goes into static fields of AdPOPcornStyler, so it holds for the
				// whole process rather than for this activity alone.
				AdPOPcornLauncher.initAdPOPcorn(context);
				AdPOPcornStyler.offerwall.BackgroundColor = Color.BLUE;
				AdPOPcornStyler.offerwall.Title = "ADPOPCORN EVENT LIST";
				AdPOPcornStyler.offerwall.TitleColor = Color.MAGENTA;
				AdPOPcornStyler.eventView.BackgroundImage = R.drawable.btn_chat_send_highlight_01;
				AdPOPcornStyler.eventView.LogoImage = R.drawable.btn_chat_send_selector;
			}
		});
		
		////////////////////////////////////////////////////////////////////////////////////////////////
		styleButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// getLaunchIntentForPackage returns null when that package is not installed or
					// has no launch activity. Any exception from starting it is caught below and
					// reported with a toast instead of crashing the screen.
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.igaworks.AdPOPcornSDKExample");
					context.startActivity(launchIntent);
				} catch (Exception e) {
					Toast.makeText(context, "트레이서 앱 없는 듯?", Toast.LENGTH_LONG).show();
				}
			}
		});
		////////////////////////////////////////////////////////////////////////////////////////////////
	}
	
	////////////////////////////////////////////////////////////////////////////
	@Override
	public void OnRequestedGetPopicon(IRequestGetPopiconResult result) {
		// Only failures are reported, and the same formatted reason and code go both to a short
		// toast and to the "adpopocorn" log tag.
		if(!result.isSuccess()){
			Toast.makeText(this, String.format("[CUSTOM]:파피콘이 로드가 되지 않았습니다. 이유:%s, 코드:%d", result.getMessage(), result.getCode()), Toast.LENGTH_SHORT).show();
			Log.d("adpopocorn", String.format("[CUSTOM]:파피콘이 로드가 되지 않았습니다. 이유:%s, 코드:%d", result.getMessage(), result.getCode()));
		}
	}

	@Override
	public void Onpopicon_info(String old_icon_url, Bitmap new_icon_bitmap) {		
	}

	@Deprecated
	public void GetPopcodeResult(String mediaKey, String userKey, String popcode, String test) {
		// Shows the received popcode in a long toast and ignores the other three arguments.
		Toast.makeText(this, "POPCODE : " + popcode, Toast.LENGTH_LONG).show();
	}

	/**
	 * The elapsed time argument is not used; the toast only says the popcode expired.
	 */
	public void OverTimeResult(long time) {
		Toast.makeText(this, "POPCODE EXPIRED", Toast.LENGTH_LONG).show();
		
	}
	
	public void TracerConnectResult(boolean isSuccess, String message, int errorCode) {		
		
	}
	
	@Override
	public void OnClosedOfferWallPage() {}

	@Override
	public void OnCompletedEvent() {
		Toast.makeText(this, "Test Toast Log\n \n" +"Get reward Success." + "\n" + "ItemKey : " , Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void OnClosedAdPage() {
		Toast.makeText(this, "Test Toast Log\n \n" +"Event Page Closed ", Toast.LENGTH_SHORT).show();		
	}

	@Override
	public void OnClickedPopicon() {}
	
	public void test() {
		// Builds a dialog with three buttons, each of which only dismisses it.
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
        alert_confirm.setTitle("adPOPcorn");
        alert_confirm.setMessage("asdfasdfasdfasdfasf");
        // With cancelable set to false, the back key and outside taps do not close the dialog, so
        // one of the three buttons must be pressed.
        alert_confirm.setCancelable(false);
        alert_confirm.setNegativeButton("Close", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        alert_confirm.setNeutralButton("TEST", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        alert_confirm.setPositiveButton("POSITIVE", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        
        alert_confirm.show();
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static boolean isAndroidEmulator() {
		// Only Build.PRODUCT decides the result; the fingerprint and model are logged but not
		// tested.
		boolean result = false;
		String model = Build.MODEL;
	
	    	String fingerPrint = Build.FINGERPRINT;
	    	Log.d("AdPOPcorn", fingerPrint);
	    
	        Log.d("ADPOPCORN", "model=" + model);
	        String product = Build.PRODUCT;
	        Log.d("ADPOPCORN", "product=" + product);
	        // A product of "sdk" matches exactly, "google_sdk" matches through "_sdk" and
	        // "sdk_phone_x86" through "sdk_", while "hammerhead" matches none and stays false. A
	        // null product also gives false.
	        if (product != null && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"))) {
	                result = true;
	        }
	        Log.d("ADPOPCORN", "isEmulator=" + result);
	        return result;
	}


	@Override
	public void onGetRewardInfo(boolean isSuccess, String itemKey, IAdPOPcornRewardItem[] items) {
		// On success an empty array shows "there is no Item" and the loop below then does nothing;
		// on failure the items are not read at all.
		if(isSuccess){
			//get all rewardable list success
			if(items.length ==0){
				//no item is in the list
				Toast.makeText(this, "there is no Item", Toast.LENGTH_LONG).show();
			}
			// Each item gets two long toasts and a log line with its key before didGiveRewardItem
			// is called on it.
			for(IAdPOPcornRewardItem item : items){
				Toast.makeText(this, item.getItemKey() + item.getItemName() + item.getCampaignTitle(), Toast.LENGTH_LONG).show();	

				Log.d("[ADPOPCORN]", item.getItemKey());
					Toast.makeText(this, item.getItemName(), Toast.LENGTH_LONG).show();	
					
					//"After" the work, call "didGiveRewardItem()" to complete Reward Process.
					item.didGiveRewardItem();
					
			}
			
		}else{
			// The itemKey and items arguments are ignored on failure.
			Toast.makeText(this, "On fail to request reward items", Toast.LENGTH_LONG).show();	
		}
	}


	@Override
	public void onDidGiveRewardItemResult(boolean isSuccess, String eventName, int rewordQuantity , String itemName) {
		// Both branches show the item name, a success or failure message and the raw boolean;
		// eventName and the quantity are not used.
		if(isSuccess){

			Toast.makeText(this, itemName+ " 아이템을 유저에게 지급처리완료 성공" + isSuccess, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, itemName + " 아이템을 유저에게 지급처리완료 실패" + isSuccess, Toast.LENGTH_LONG).show();
		}
		
	}

}
