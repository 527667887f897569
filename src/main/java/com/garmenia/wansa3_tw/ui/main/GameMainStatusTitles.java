/*
 * Picks a localized status title by comparing a ratio with the five GameData ratios: eat, work,
 * wash, joy and sleep. They are checked in that fixed order, and the first match wins. Both
 * methods return an empty string when nothing matches, and they read strings from the app context.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;

public class GameMainStatusTitles {
	/**
	 * 根據最小條件傳回倍率對應的 title
	 */
	public String getLowestStatusTitle(float ratio) {
		String title = "";
		GameData g = GameData.getInstance();

		// Ties go by order: with eat 0.5, work 0.2 and ratio 0.3, eat fails and the work title is
		// returned.
		if (g.getEatRatio() <= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_eat);
		} else if (g.getWorkRatio() <= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_work); 
		} else if (g.getWashRatio() <= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_wash);
		} else if (g.getJoyRatio() <= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_joy);
		} else if (g.getSleepRatio() <= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_sleep);
		}
		return title;
	}

	/**
	 * 根據最大條件傳回倍率對應的 title
	 */
	public String getStatusTitle(float ratio) {
		String title = "";
		GameData g = GameData.getInstance();

		// The all title needs every ratio to equal the given one exactly. Otherwise the first
		// ratio at or above it wins, so ratio 0.8 with eat 0.6 and work 0.9 gives the work title.
		if (g.getEatRatio() == ratio && g.getWorkRatio() == ratio
				&& g.getWashRatio() == ratio && g.getJoyRatio() == ratio
				&& g.getSleepRatio() == ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_all); 
		} else if (g.getEatRatio() >= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_eat); 
		} else if (g.getWorkRatio() >= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_work); 
		} else if (g.getWashRatio() >= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_wash); 
		} else if (g.getJoyRatio() >= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_joy); 
		} else if (g.getSleepRatio() >= ratio) {
			title = BaseApplication.getAppContext().getString(R.string.game_play_value_title_sleep); 
		}
		return title;
	}
}
