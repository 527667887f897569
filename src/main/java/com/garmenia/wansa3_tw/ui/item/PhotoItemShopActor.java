/*
 * Lists the photo book entries as a column of buttons over a background, one per photo counted by
 * PhotoBookLogic, with a title and a caption under each button. The button at index i is bound by
 * reflection to the public method named clickItem plus i. Every handler funnels into selectItem,
 * which picks press or release on the listener from the book's opened state and the saved level.
 * show must run before the first draw, since it sets the caption text that draw reads.
 */
package com.garmenia.wansa3_tw.ui.item;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.LevelTable;
import com.garmenia.wansa3_tw.shopdata.PhotoBookLogic;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

public class PhotoItemShopActor extends DefaultScrollContentWidget {
	private ItemTouchListener listener = null;
	ArrayList itemButtons = null;
	int itemCount = 0;
	private TextureAtlas atlas = null;
	private String title = null;
	private String buttonText = null;

	public PhotoItemShopActor(ItemTouchListener photoItemShopTouchListener,
			TextureAtlas itemAtlas) {
		listener = photoItemShopTouchListener;
		atlas = itemAtlas;

		setBackground(TextureLoader.findFlippedRegion(atlas, "photobook_list"));

		itemCount = PhotoBookLogic.getPhotoCount();
		Context context = BaseApplication.getAppContext();
		title = context.getString(R.string.photo_item_shop_title);
		
		try {
			itemButtons = new ArrayList();
			// Buttons stack 166 px apart from y 60, so button 2 sits at y 392. Each index needs a
			// matching public clickItem method; they exist for 0 to 6.
			for (int i = 0; i < itemCount; i++) {
				PopupButton btn = new PopupButton(
						this,
						null,
						TextureLoader.findFlippedRegion(atlas, "button_photoview"),
						new Rectangle(354, 60 + 166 * i, 110, 110), this
								.getClass().getMethod("clickItem" + i));

				itemButtons.add(btn);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		this.addListener(new PhotoItemInputListener(this));
	}

	private void selectItem(int index) {
		int level = GameData.getInstance().loadLevel();
		// onPress goes out only while the book is unopened and the level is below 90. For example,
		// level 95 with an unopened book still gives onRelease.
		if (PhotoBookLogic.isOpened() == false && level < 90) {
			listener.onPress(index);
		}
		else {
			listener.onRelease(index);
		}
	}

	public void clickItem0() {
		selectItem(0);
	}

	public void clickItem1() {
		selectItem(1);
	}

	public void clickItem2() {
		selectItem(2);
	}

	public void clickItem3() {
		selectItem(3);
	}

	public void clickItem4() {
		selectItem(4);
	}

	public void clickItem5() {
		selectItem(5);
	}

	public void clickItem6() {
		selectItem(6);
	}

	public void dispose() {
		
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);

		float x = getX();
		float y = getY();
		PopupButton pb = null;
		for (int i = 0; i < itemCount; i++) {
			pb = (PopupButton) itemButtons.get(i);
			pb.draw(spriteBatch, parentAlpha, x, y);
		}

		GlobalAssets fonts = GlobalAssets.getInstance();
		
		fonts.fontSmall.setColor(Color.WHITE);
		fonts.fontSmall.draw(spriteBatch, title, x + 11, y + 8);
		
		for (int i = 0; i < LevelTable.getCount(); i++) {
			// Each caption sits 80 px below its button's top (140 against 60) and is centred
			// across the button's 110 px width.
			fonts.fontSmall.drawMultiLine(
					spriteBatch,
					buttonText,
					x + 354,
					y + 140 + 166 * i,
					110,
					HAlignment.CENTER);
		}
	}

	/**
	 * Picks the caption for draw: the buy string while the book is unopened, otherwise the view
	 * string.
	 */
	public void show() {
		if (PhotoBookLogic.isOpened() == false) {
			buttonText = BaseApplication.getAppContext().getString(R.string.photo_item_shop_buy);
		}
		else {
			buttonText = BaseApplication.getAppContext().getString(R.string.photo_item_shop_view);
		}

	}
}
