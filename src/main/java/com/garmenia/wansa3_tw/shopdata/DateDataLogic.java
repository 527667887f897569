/*
 * Builds a fixed table of 48 date entries with rising day thresholds and grid bounds, then answers
 * lookups against the level loaded from GameData. ensureLoaded must run before getDate, getCount
 * or getCurrentDate, since only hasDay calls it.
 */
package com.garmenia.wansa3_tw.shopdata;

import com.badlogic.gdx.math.Rectangle;
import com.garmenia.wansa3_tw.assets.GameData;

import java.util.ArrayList;

public class DateDataLogic {
	public static ArrayList dates = null;

	public static DateData getDate(int index) {
		return (DateData) dates.get(index);
	}

	public static void ensureLoaded() {
		if (dates == null || dates.size() <= 0) {
			if (dates == null) {
				dates = new ArrayList();
			}

			for (int i = 0; i < 8 * 6; i++) {
				DateData item = new DateData();

				if (i == 0) {
					item.threshold = 2;
				} else {
					// Thresholds step by 2 up to index 45, which reaches 92, and by 3 after that,
					// so the last two are 95 and 98.
					if (i <= 45) {
						item.threshold = ((DateData) dates.get(i - 1)).threshold + 2;

					} else {
						item.threshold = ((DateData) dates.get(i - 1)).threshold + 3;

					}
				}

				if (i == 0) {
					item.bounds = new Rectangle(0.0f, 0.0f, 120.0f, 160.0f);
				} else {
					// The grid has four columns of 120 by 160; index 5 sits at (120, 160).
					item.bounds = new Rectangle(((i % 4) * 120), ((i / 4) * 160),
							120.0f, 160.0f);
				}

				item.filePath = String.format("date/date_%02d.dat", i + 1);
				dates.add(item);
			}
		}
	}

	public static int getCount() {
		return dates.size();
	}

	public static boolean hasDay(int day) {
		ensureLoaded();

		for (int i = 0; i < 8 * 6; i++) {
			if (((DateData) dates.get(i)).threshold == day) {
				return true;
			}
		}

		return false;
	}

	public static DateData getCurrentDate() {
		int currentDay = GameData.getInstance().loadLevel();
		int lastIndex = dates.size() - 1;

		// 뒤에서부터 현재 날짜에 도달한 첫 항목을 찾는다.
		for (int i = 0; i <= lastIndex; i++) {
			if (((DateData) dates.get(lastIndex - i)).threshold <= currentDay) {
				return (DateData) dates.get(lastIndex - i);
			}
		}

		return (DateData) dates.get(0);
	}
}
