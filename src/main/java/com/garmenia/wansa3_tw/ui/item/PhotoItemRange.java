package com.garmenia.wansa3_tw.ui.item;

/**
 * 사진보기 화면 범위 구분
 */
public enum PhotoItemRange {
	/**
	 * This is the only range, and the shop screen passes it when opening the viewer.
	 */
	ALL_PHOTO
}
