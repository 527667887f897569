package com.garmenia.wansa3_tw.ui.item;

/**
 * アイテムタッチリスナー
 * 
 */
public interface ItemTouchListener {
	/**
	 * ボタン押下
	 * 
	 * @param ID
	 *            アイテム番号
	 */
	public void onPress(int ID);

	/**
	 * ボタン解放
	 * 
	 * @param ID
	 *            アイテム番号
	 */
	public void onRelease(int ID);
}
