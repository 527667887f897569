/*
 * Outcomes of one roulette spin; GameMainScreen holds NONE until its first result arrives.
 */
package com.garmenia.wansa3_tw.ui.game;

public enum GameRouletteResult {
	NONE,
	ROULTTE_RESULT_ONE_MORE,
	ROULTTE_RESULT_ADD_ONE_RUBY,
	ROULTTE_RESULT_ADD_1_GOLD,
	ROULTTE_RESULT_ADD_5_GOLD,
	ROULTTE_RESULT_ADD_20_GOLD,
	ROULTTE_RESULT_ADD_50_GOLD,
	ROULTTE_RESULT_ADD_100_GOLD,
	ROULTTE_RESULT_ADD_BOMB,
}
