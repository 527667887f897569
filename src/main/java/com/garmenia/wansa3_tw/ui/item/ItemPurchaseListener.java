package com.garmenia.wansa3_tw.ui.item;

import com.garmenia.wansa3_tw.shopdata.ItemShopItem;

/**
 * アイテムショップ画面 実行リスナー
 * 
 */
public interface ItemPurchaseListener {
	/**
	 * アイテム購入実行
	 * 
	 * @param data
	 *            商品データ
	 * @param limited
	 *            購入済みの期間限定アイテムなら true
	 */
	public void onPurchase(ItemShopItem data, boolean limited);
}
