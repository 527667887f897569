/*
 * Lists the special movies in a scrolling panel with a buy-or-play button per movie and one
 * all-buy button. The constructor scans catalog slots 0 to 10, keeps those whose type is not 0,
 * and builds parallel lists of buttons, names and prices, binding each button by reflection to
 * clickItemN for its row N; itemIndexes maps a row back to its catalog slot. refresh reloads the
 * owned file list, which draw, the click handlers and the all-buy state all read. Taps reach the
 * listener as onItemAction for owned movies, onItemSelected for the rest, and onRefresh for
 * all-buy.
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
import com.garmenia.wansa3_tw.a.progress.SpecialMovieDataLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.shopdata.GiftData;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

public class SpecialMovieItemActor2 extends DefaultScrollContentWidget {

	private ShopItemListener listener = null;

	ArrayList buttons = null;

	PopupButton allBuyButton = null;

	/**
	 * Row to catalog slot: if slots 0 and 2 have a type and slot 1 does not, this holds [0, 2] and
	 * row 1 shows slot 2.
	 */
	private ArrayList itemIndexes = null;

	private final int firstIndex = 0, maxItemCount = 11;

	int visibleCount = 0;

	/**
	 * File paths of owned movies; an item is owned when its filePath is in this array, and it is
	 * reloaded by refresh.
	 */
	private String[] ownedIds = null;

	// 各テキスト
	private String buyText = null;

	private String buyButtonText = null;

	private String completeText = null;

	private String allBuyTitle = null;

	private String allBuyContent = null;

	private String infoTitle = null;

	private ArrayList itemNames = null;

	private ArrayList itemPrices = null;

	private String priceFormat = null;

	/**
	 * Cleared once the owned count reaches the catalog count; it gates both the all-buy tap and
	 * its drawing.
	 */
	boolean allBuyAvailable = true;

	private GlobalAssets fonts = null;

	private TextureAtlas atlas = null;

	/**
	 * コンストラクタ
	 */
	public SpecialMovieItemActor2(ShopItemListener listener, TextureAtlas atlas) {

		fonts = GlobalAssets.getInstance();

		/* イベントを受け取るリスナーです */
		this.listener = listener;
		this.atlas = atlas;
		// アセット読み込み
		setBackground(TextureLoader.loadRegionFromPath("data/textures/specialmovie/gift2_back.jpg"));

		itemIndexes = new ArrayList();
		Context context = BaseApplication.getAppContext();

		buyText = context.getString(R.string.special_video_item_video_buy);
		this.priceFormat = context.getString(R.string.game_price_text);
		allBuyTitle = context.getString(R.string.special_video_item_video_all_buy_title);
		allBuyContent = context.getString(R.string.special_video_item_video_all_buy_content_2);
		buyButtonText = context.getString(R.string.special_video_item_video_all_buy_button);
		completeText = context.getString(R.string.special_video_item_video_all_buy_button_complete);
		infoTitle = context.getString(R.string.special_video_item_video_info_title);

		// 名前と価格を準備
		itemNames = new ArrayList();
		itemPrices = new ArrayList();

		ownedIds = SpecialMovieDataLogic.getVideoFileList();

		// ボタンを作る
		try {
			buttons = new ArrayList();
			int j = 0;

			for (int i = 0; i < maxItemCount; ++i) {
				if (SpecialMovieDataLogic.getItem(i).type != 0) {
					// Row j sits at y = 116 + 152 * j and calls clickItemj, so the third kept slot
					// gets y 420 and clickItem2 whatever its catalog slot.
					itemIndexes.add(i);
					// アイテムボタンを追加
					PopupButton button = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "button_movie_on"), new Rectangle(370, 116 + 152 * j, 107, 149),
							getClass().getMethod("clickItem" + j));

					// ボタンをリストに追加
					buttons.add(button);
					itemNames.add(SpecialMovieDataLogic.getItemName(i));

					// Price is formatted through the game_price_text resource string.
					String priceText = String.format(priceFormat, SpecialMovieDataLogic.getPrice(i));
					itemPrices.add(priceText);

					++j;
				}
			}

			visibleCount = itemIndexes.size();

			allBuyButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "button_allbuy_on"), new Rectangle(369, 35, 109, 79), getClass().getMethod("clickAllBuyItem"));

		} catch (NoSuchMethodException e) {
			// A missing click method is reported and construction carries on with the lists built
			// so far.
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}

		// タッチリスナー追加
		addListener(new ActorTouchListener(this));

		// Runs once here so button images and the all-buy state match the owned list from the
		// start.
		refresh();
	}

	/**
	 * 描画
	 */
	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {

		super.draw(spriteBatch, parentAlpha);

		// フレームのX、Y座標
		float px = getX();
		float py = getY();

		// 上部テキスト描画
		fonts.fontSmall.setColor(Color.valueOf("a4a4a4"));

		fonts.fontSmall.draw(spriteBatch, infoTitle, px + 13, py + 8);
		fonts.fontSmall.setColor(Color.WHITE);

		fonts.fontSmall.draw(spriteBatch, allBuyTitle, px + 85, py + 45);
		fonts.fontSmall.setColor(Color.valueOf("d47674"));

		fonts.fontSmall.draw(spriteBatch, allBuyContent, px + 85, py + 84);
		// ボタン、アイテムの文字を描画
		for (int i = 0; i < visibleCount; ++i) {
			int index = (Integer) itemIndexes.get(i);

			// ボタン描画
			PopupButton button = (PopupButton) buttons.get(i);
			button.draw(spriteBatch, parentAlpha, px, py);

			// アイテム文字描画
			fonts.fontSmall.setColor(Color.BLACK);

			// Rows use the same 152 px spacing as the buttons, so the texts line up with button i.
			int y = 152 * i;
			// 未所持のアイテムは購入テキストと価格を描画
			if (!SpecialMovieDataLogic.containsString(SpecialMovieDataLogic.getItem(index).filePath, ownedIds)) {
				fonts.fontSmall.drawMultiLine(spriteBatch, buyText, px + 370, y + py + 190, 107, HAlignment.CENTER);
				fonts.fontSmall.setColor(Color.DARK_GRAY);
				fonts.fontSmall.drawMultiLine(spriteBatch, (CharSequence) (itemPrices.get(i)), px + 385, y + py + 218, 78, HAlignment.CENTER);
			}

			// アイテム名描画
			fonts.fontSmall.setColor(Color.WHITE);
			fonts.fontSmall.drawMultiLine(spriteBatch, (CharSequence) (itemNames.get(i)), px + 127, y + py + 246, 231, HAlignment.RIGHT);

		}
		fonts.fontSmall.setColor(Color.BLACK);
		// 全購入ボタン描画
		if (allBuyAvailable) {
			allBuyButton.draw(spriteBatch, parentAlpha, px, py);

			fonts.fontSmall.drawMultiLine(spriteBatch, buyButtonText, px + 369, py + 55, 109, HAlignment.CENTER);
		}
		else {
			fonts.fontSmall.draw(spriteBatch, completeText, px + 386, py + 67);
		}
	}

	/**
	 * リフレッシュ
	 */
	public void refresh() {
		// 購入済みムービー一覧の取得
		ownedIds = SpecialMovieDataLogic.getVideoFileList();

		int len = buttons.size();
		for (int i = 0; i < len; i++) {
			int index = (Integer) itemIndexes.get(i);
			GiftData item = SpecialMovieDataLogic.getItem(index);
			PopupButton button = (PopupButton) buttons.get(i);

			// Only owned movies get their images changed, to the play images.
			if (SpecialMovieDataLogic.containsString(item.filePath, ownedIds)) {
				button.setImages(TextureLoader.findFlippedRegion(atlas, "button_movieplay_off"), TextureLoader.findFlippedRegion(atlas, "button_movieplay_on"));

			}

		}

		// A null list keeps all-buy on; with 5 catalog items it turns off once 5 or more files are
		// owned.
		if (ownedIds != null && ownedIds.length >= SpecialMovieDataLogic.getCount()) {
			allBuyAvailable = false;
		} else {
			allBuyAvailable = true;
		}

	}

	public void clickAllBuyItem() {
		// Taps are ignored once everything is owned.
		if (allBuyAvailable) {
			listener.onRefresh();
		}
	}

	public void clickItem9() {
		handleItemClick(9);
	}

	public void clickItem8() {
		handleItemClick(8);
	}

	public void clickItem7() {
		handleItemClick(7);
	}

	public void clickItem6() {
		handleItemClick(6);
	}

	public void clickItem5() {
		handleItemClick(5);
	}

	public void clickItem4() {
		handleItemClick(4);
	}

	public void clickItem3() {
		handleItemClick(3);
	}

	public void clickItem2() {
		handleItemClick(2);
	}

	public void clickItem11() {
		handleItemClick(11);
	}

	public void clickItem10() {
		handleItemClick(10);
	}

	public void clickItem1() {
		handleItemClick(1);
	}

	public void clickItem0() {
		handleItemClick(0);
	}

	private void handleItemClick(int p_id) {

		// p_id is the row, not the catalog slot; it is mapped through itemIndexes and passed on to
		// the listener as the row.
		int index = (Integer) itemIndexes.get(p_id);
		GiftData item = SpecialMovieDataLogic.getItem(index);

		// Ownership comes from ownedIds as last loaded, so purchases made since need refresh to
		// count.
		if (SpecialMovieDataLogic.containsString(item.filePath, ownedIds)) {
			// 所持アイテム、タップで再生
			listener.onItemAction(p_id, item);
		} else {
			// 非所持アイテムタップで購入
			listener.onItemSelected(p_id, item);
		}

	}

	public void dispose() {
	}

}
// End of class
