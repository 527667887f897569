/*
 * Passes touches on a shop row to that row's buy button. touchDown returns the button's press
 * result, so scene2d only delivers the matching touchUp, which the button gets as a release, when
 * the press hit it.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * アイテムショップ画面 タッチイベントリスナー
 * 
 */
class ItemShopInputListener extends InputListener {
	final ItemShopActor actor;

	ItemShopInputListener(final ItemShopActor primActor) {
		actor = primActor;
	}

	@Override
	public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// ボタン押下
		return this.actor.buyButton.press(x, y, pointer);
	}

	@Override
	public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// ボタン解放
		this.actor.buyButton.release(x, y, pointer);
	}
}
