package com.garmenia.wansa3_tw.main;

/** 스크린 사이즈가 변경될때 처리할 필요가 있으면 이 리스너를 붙인다 */
public interface ResizeListener {
	
	/**
	 * 스크린 사이즈가 변경된다
	 */
	public void onResize();
	
}
