package com.garmenia.wansa3_tw.ui.item;

/**
 * 가이드 팝업을 닫기 위한 리스너
 */
public interface GuidePopupCloseListener {
    /**
     * PhotoItemViewScreen hides the guide and records it as seen.
     */
    void closeGuide();
}
