package com.garmenia.wansa3_tw.ui.title;

/**
 * GameTitleScreen handles index 0, 1, 2 and 6; any other index is ignored.
 */
public interface IndexSelectListener {
    /**
     * 버튼을 선택하였을때 호출된다
     * @param index 버튼의 고유번호
     */
    public void onSelect(int index);
    
}
