/*
 * Routes touches on a PhotoItemShopActor to its first itemCount buttons. touchDown tries them in
 * order, stops at the first that accepts the press and claims the touch only then, while touchUp
 * offers the release to all of them.
 */
package com.garmenia.wansa3_tw.ui.item;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

/**
 * アイテムショップ画面 タッチイベントリスナー
 * 
 */
class PhotoItemInputListener extends InputListener {
	final PhotoItemShopActor actor;

	PhotoItemInputListener(final PhotoItemShopActor primActor) {
		actor = primActor;
	}

	@Override
	public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// ボタン押下
		boolean touched = false;
		// With itemCount 0 no touch is claimed.
		for (int i = 0; i < this.actor.itemCount; i++) {
			if (((PopupButton) this.actor.itemButtons.get(i)).press(x, y, pointer)) {
				touched = true;
				break;
			}
		}
		return touched;
	}

	@Override
	public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		// ボタン解放
		for (int i = 0; i < this.actor.itemCount; i++) {
			((PopupButton) this.actor.itemButtons.get(i)).release(x, y, pointer);
		}
	}
}
