package com.garmenia.wansa3_tw.ui.item;

/**
 * 사진보기 화면의 이벤트를 처리하기 위한 리스너
 */
public interface PhotoNavigationListener {
    /**
     * 배경화면 설정 요청
     */
    public void onSetImageRequested();
    
    /**
     * 다음 사진 보기 요청
     */
    public void onNextPhoto();
    
    /**
     * 이전 사진 보기 요청
     */
    public void onPreviousPhoto();
    
    /**
     * 사진 상세보기 화면을 떠나 이전 화면으로 돌아간다
     */
    public void onBack();
}
