package com.garmenia.wansa3_tw.ui.item;

import com.garmenia.wansa3_tw.shopdata.GiftData;

/**
 * 상점의 아이템 터치 관련 이벤트가 발생되면
 * 상점 메인에 전달하기 위한 리스너 
 */
public interface ShopItemListener {
    
    /**
     * 아이템이 선택된 경우
     * 
     * @param action
     * @param giftData
     */    
    void onItemSelected(int action, GiftData giftData);
    
    /**
     * 화면 변경이 요구되는 경우
     */
    void onItemAction(int action, GiftData giftData);

    /**
     * 리스트 데이터를 다시 로드해야 하는 경우
     */
    void onRefresh();    
}
