/*
 * One date entry: its data file, its day threshold and its grid bounds.
 */
package com.garmenia.wansa3_tw.shopdata;

import com.badlogic.gdx.math.Rectangle;

public class DateData {
	public String filePath;
	public int threshold;// 달성하려는 날자.

	public Rectangle bounds;
}
