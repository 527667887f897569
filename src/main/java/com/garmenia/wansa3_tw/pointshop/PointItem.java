/*
 * Shop entry: a product code used for price and ownership lookups, plus a display name.
 */
package com.garmenia.wansa3_tw.pointshop;

public class PointItem {
	/**
	 * 상품코드
	 */
	public String	productId = null;
	/**
	 * 상품명
	 */
	public String	name	 = null;
	
	
}
