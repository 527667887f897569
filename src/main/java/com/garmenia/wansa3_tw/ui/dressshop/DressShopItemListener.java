package com.garmenia.wansa3_tw.ui.dressshop;

import com.garmenia.wansa3_tw.shopdata.GiftData;

/**
 * <h3>Class Name</h3>
 * DressShopItemListener
 */
public interface DressShopItemListener {

    // 구입하지 않은 아이템을 선택한 경우
    public void onBuy(int position, GiftData dressItem);

    // 이미 구입한 아이템을 선택한 경우
    public void onDownload(int position, GiftData dressItem);
}
