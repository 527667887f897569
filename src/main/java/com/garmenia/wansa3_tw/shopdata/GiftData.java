/*
 * A gift entry's file path, type, price, code and optional list of sub-items.
 */
package com.garmenia.wansa3_tw.shopdata;

import java.util.ArrayList;

public class GiftData {
	public String filePath = null;
	public int type = 0;
	public int price = 0;

	public int code = 0;

	public ArrayList subItems = null;
}
