/*
 * Point shop screen: it lays out a custom title, a balance label and the item list, and registers
 * itself with the ad SDK as both event listener and reward listener. It implements
 * PointShopListener so the adapter's dialogs can refresh the balance or open the offer wall.
 * refreshPoints reads the coin count from GameData, shows it and pushes it to the adapter; it runs
 * at setup, after purchases, on the refresh button and after each reward query. Reward callbacks
 * credit each returned item's quantity to GameData and then confirm it to the SDK.
 */
package com.garmenia.wansa3_tw.pointshop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornEventListener;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItem;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornRewardItemCallbackListener;
import com.igaworks.adpopcorn.interfaces.IRequestGetPopiconResult;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.shopdata.PointShopLogic;
import com.garmenia.wansa3_tw.ui.common.CommonActivity;

public class  PointShopMainActivity extends CommonActivity implements IAdPOPcornEventListener,IAdPOPcornRewardItemCallbackListener,PointShopListener { 
	
	private ListView listView = null;
	private PointShopAdapter adapter = null;
	
	private TextView pointText = null;

	private int points = 0; 
	
    /**애드팝 리스너선점*/
	private void registerAdListeners(){
		 AdPOPcornLauncher.setAdEventListener(this, this); // Regist Event Listener
		 AdPOPcornLauncher.setClientRewardListener(this, this); // Assigning Listener For Event	
	}
	
	private void initViews(){
		// pointText and the adapter must both exist before refreshPoints runs, since it writes to
		// the label and passes the balance to the adapter.
		pointText = (TextView)findViewById(R.id.pointshop_point_text);
		
		TextView titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(getText(R.string.pointshop_title));
		
		adapter = new PointShopAdapter(this,this);
		setListAdapter(adapter);
		adapter.setItems(PointShopLogic.getInstance().getItems());
		adapter.notifyDataSetChanged();
		
    	refreshPoints();
		
		Button button = (Button)findViewById(R.id.pointshop_go_button);
		button.setOnClickListener(new OfferWallClickListener(this));
		
		button = (Button)findViewById(R.id.pointshop_point_refresh_button);
		button.setOnClickListener(new RefreshClickListener(this));
	}
	
    /**
     * The event callbacks are required by the SDK interface and do nothing here.
     */
    @Override
    public void Onpopicon_info(String strURL, Bitmap bitmap) {
    }
 
    @Override
    public void OnClickedPopicon() {

    }
 
    @Override
    public void OnClosedAdPage() {

    }
  
    @Override
    public void OnClosedOfferWallPage() {
    }
    
    @Override
    public void OnCompletedEvent() {

    }
    
    @Override
    public void OnRequestedGetPopicon(IRequestGetPopiconResult requestInfo) {
    }
    
    
	public void refreshPoints(){
	
		points = Integer.valueOf(GameData.getInstance().getCoin());
		
		pointText.setText( String.format(getString(R.string.pointshop_text), points ));
		
		if( adapter != null ) {
			adapter.setCurrentPoints(points);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Looks up the list view each time it is called and attaches the given adapter.
	 */
	public void setListAdapter(ListAdapter listAdapter){
		listView = (ListView)findViewById(R.id.pointshop_listview);
		listView.setAdapter(listAdapter);
	}
	
	@Override
	public void onPointsChanged(){
		refreshPoints();
	}
	
	@Override
	public void openOfferWall(){
	    AdPOPcornLauncher.openOfferWall(this);
	}
	
	
	@Override 
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Android requires the custom title feature to be requested before setContentView, and its
		// layout to be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		
		setContentView(R.layout.pointshop_main_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar); 
		initViews();
		registerAdListeners();
		// The shared PointShopLogic is marked initialized only after views and SDK listeners are
		// set up.
		PointShopLogic.getInstance().initialized = true;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	} 
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onDidGiveRewardItemResult(boolean bGiveRewardResult,
			String resultMessage, int nErrorStatus, String rewardKey) {
		 if(bGiveRewardResult){ 
			 // 리워드 전달 완료
			 Log2.debug("Adpopcorn", "Reward Key : " + rewardKey + " transaction process complete");
	     }
		 else
		 { 
			 // 리워드 전송 실패
			 Log2.debug("Adpopcorn", "Reward Key : " + rewardKey + " transaction process incomplete");
		 }
    }
	@Override
	public void onGetRewardInfo(boolean bResult, String campaignkey,
		IAdPOPcornRewardItem[] rewardItemList) {
	    	
	        if(bResult){
	         // A successful query with an empty array means no pending rewards; the user sees a
	         // toast.
	         if(rewardItemList.length == 0){
		      // 보상 완료되지 않은 아이템이 존재하지 않을 때 처리되는 영역
		      Log2.debug("Adpopcorn", "there is no reward infomation in Adpopcorn reward server");
		      Toast.makeText(this, "there is no Item", Toast.LENGTH_LONG).show();
		     }else{
		      for(IAdPOPcornRewardItem rewardItem : rewardItemList) {
		      // 콜백 획득 코인수 
		      Toast.makeText(this, "Get Coins : "+String.valueOf(rewardItem.getRewardQuantity()), Toast.LENGTH_LONG).show();
		      Log2.debug("Adpopcorn", "Get Item : "+rewardItem.getItemName() + "From : "+rewardItem.getCampaignTitle());
		      
		      //추가 보상
		      GameData.getInstance().trySetCoin( GameData.getInstance().loadCoin() + rewardItem.getRewardQuantity(),true );

		      // 보상 처리 완료를 SDK에 알린다
		      rewardItem.didGiveRewardItem();
		      }
		   }
		  }
		 else
		 {
			 Log2.error("Adpopcorn", "Fail to get reward information from Adpopcorn Reward Server");
		 } 
		 
		 // Runs after both success and failure so that the label and list match the stored
		 // balance.
		 refreshPoints();
	}
}
