/*
 * Inclusive point-in-rectangle test: a point lying exactly on any edge counts as inside.
 */
package com.garmenia.wansa3_tw.texture;

import com.badlogic.gdx.math.Rectangle;

public class HitTestUtils {

	public static boolean containsPoint(Rectangle r, float x, float y) {
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
