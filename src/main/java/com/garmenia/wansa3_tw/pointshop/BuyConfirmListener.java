/*
 * Handles OK on the purchase confirmation: it rechecks the stored coin balance rather than the
 * adapter's cached count, deducts the price through GameData, and only on success records the
 * purchase and refreshes the shop.
 */
package com.garmenia.wansa3_tw.pointshop;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.shopdata.PointShopLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;

class BuyConfirmListener implements DialogInterface.OnClickListener {
	final PointShopAdapter adapter;
	private final PointItem item;
	BuyConfirmListener( PointShopAdapter adapter
			,PointItem item ) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		
		final int price = PointShopLogic.getInstance().getPrice(item.productId);
		
		// Example: balance 100 and price 150 show the error toast and nothing changes.
		if (GameData.getInstance().loadCoin() < price) {
			
			Toast.makeText(adapter.context, R.string.pointshop_error_buy, Toast.LENGTH_LONG).show();
			return;
			
		}else{
			
			// Example: balance 300 and price 120 try to store 180; if trySetCoin returns false, a
			// coin-data error toast is shown and the item is not granted.
			boolean result = GameData.getInstance().trySetCoin( GameData.getInstance().loadCoin() - price
								, true );
			
			
			
			if( result ){
				
				PointShopLogic.getInstance().purchaseItem(item);
				adapter.listener.onPointsChanged();
				
				Toast.makeText(adapter.context, R.string.pointshop_buy_success, Toast.LENGTH_LONG).show();
			}else{
				
				MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.coin_date_error));
				return;
			}
			
		}
		
	}
}
