/*
 * Callbacks from the roulette wheel: a spin request and the spin's final result.
 */
package com.garmenia.wansa3_tw.ui.game;

public interface GameRouletteListener {
	public boolean onSpinRequested();

	public void onRouletteResult(GameRouletteResult result);
}
