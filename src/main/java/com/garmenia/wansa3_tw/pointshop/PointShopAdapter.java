/*
 * Backs the point shop ListView. Each row shows an item's name, its price with thousands
 * separators, and a buy button that is disabled for owned items. Prices and ownership come from
 * PointShopLogic by productId, while the balance is pushed in through setCurrentPoints.
 * BuyClickListener calls back into showNotEnoughPointsDialog or showBuyDialog, and those dialogs
 * hand off to PointShortageListener and BuyConfirmListener, which reach the screen through the
 * listener field.
 */
package com.garmenia.wansa3_tw.pointshop;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.shopdata.PointShopLogic;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PointShopAdapter extends BaseAdapter {
	
	public Context context = null;
	public ArrayList items = null;
	
	/**
	 * 가격 포맷
	 */
	private DecimalFormat priceFormat = null;
	
	/**
	 * Cached balance used only for the quick affordability check in BuyClickListener; the confirm
	 * step rereads GameData.
	 */
	int currentPoints = 0;
	
	PointShopListener listener = null;
	
	public PointShopAdapter(Context context,PointShopListener listener) {
		this.context = context;
		// Example: 12345 is shown as "12,345" and 0 as "0".
		priceFormat = new DecimalFormat("#,##0");
		this.listener = listener;
	}
	
	final void showNotEnoughPointsDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.pointshop_list_buy_button_not_exist_point);
		builder.setPositiveButton(context.getString(R.string.ok), new PointShortageListener(this));
		builder.setNegativeButton(context.getString(R.string.no), null);
		builder.show();
	
	}	
	
	final void showBuyDialog(int position){
		
		// The item is taken from PointShopLogic's own list by row position, so that list must be
		// in the same order as the displayed one.
		final PointItem item = (PointItem)PointShopLogic.getInstance().items.get(position);	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(item.name);
		builder.setMessage(R.string.pointshop_q_buy);
		builder.setPositiveButton(context.getString(R.string.ok), new BuyConfirmListener(this,item));
		builder.setNegativeButton(context.getString(R.string.no), null);
		builder.show();
	}
	

	public void setCurrentPoints(int points){
		currentPoints = points;
	}
	
	
	public void setItems(ArrayList items) {
		// Empties the previously held list object before switching to the new one.
		if( this.items != null ) this.items.clear();
		this.items = items;
	}
	/**
	 * 아이템 갯수
	 */
	@Override
	public int getCount() {
		return this.items != null? items.size(): 0;
	}
	/**
	 * 주어진 아이템 위치(position)에 해당하는 아이템
	 */
	@Override
	public Object getItem(int position) {
		return this.items != null? items.get( position ): null;
	}
	/**
	 * 주어진 아이템 위치에 해당하는 아이템 ID 얻기
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 뷰 얻기
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if( items == null ) return null;
		
		View view = convertView;
		// Inflates a new row only when there is no recycled view to reuse.
		if (view == null && context != null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pointshop_list_item, null);
		}
	
		final PointItem item = (PointItem)getItem( position );
		if( item == null || view == null ) return view;
	
		
		{
			TextView textView = (TextView)view.findViewById(R.id.pointshop_list_item_name_text);
			textView.setText(item.name);
		}
		
		{
			TextView textView = (TextView)view.findViewById(R.id.pointshop_list_item_price_text);
			textView.setText(String.format(context.getString(R.string.pointshop_list_price_text), priceFormat.format(PointShopLogic.getInstance().getPrice(item.productId))));
		}
		
		{
			
			Button buyButton = (Button)view.findViewById(R.id.pointshop_list_item_buy_button);
			
			// Owned items get a disabled button and no new listener; a stale listener on a
			// recycled view cannot fire while the button is disabled.
			if (PointShopLogic.getInstance().isOwned(item.productId)) {
				buyButton.setEnabled(false);
				buyButton.setText(context.getText(R.string.pointshop_list_buy_button_disable));
			} else {
				buyButton.setEnabled(true);
				buyButton.setText(context.getText(R.string.pointshop_list_buy_button));
				
				// A new listener is set on each bind so it captures this row's item and position.
				buyButton.setOnClickListener(new BuyClickListener(this,item,position));
				
			}
		}
		
		return view;
	}
}
