package com.garmenia.wansa3_tw.logic.billing;

/**
 * 商品購買処理完了後のコールバックを実装するinterface
 */
public interface BillingListener {
	/**
	 * 課金処理完了のイベントリスナ
	 * @param success 完了済み
	 * @param status 状態
	 * @param itemId 商品Id
	 */
	public void onResult(boolean success, int status, int itemId);
}
