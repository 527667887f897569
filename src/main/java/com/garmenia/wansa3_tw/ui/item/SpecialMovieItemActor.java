/*
 * Builds the special movie shop list: a column of buttons for up to 12 gift slots from
 * SpecialMovieLogic, each with a title, and for unowned movies a buy caption and a price, plus an
 * all-buy button. Slots whose gift type is 0 are skipped, and movieIndexes maps each button
 * position to its gift slot, so the rows stay packed. Presses reach handleItemClick through
 * reflection on the clickItem methods; it sends onItemAction for owned movies and onItemSelected
 * otherwise. refresh reloads the owned file list, swaps owned buttons to play images, and disables
 * all-buy once enough are owned.
 */
package com.garmenia.wansa3_tw.ui.item;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.a.progress.SpecialMovieLogic;
import com.garmenia.wansa3_tw.shopdata.GiftData;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

public class SpecialMovieItemActor extends DefaultScrollContentWidget {

	private ShopItemListener listener = null;
	ArrayList itemButtons = null;
	PopupButton allBuyButton = null;
	/**
	 * Maps button position to gift slot. itemButtons, itemTitles and itemPrices are filled in the
	 * same order, so one position indexes all four lists.
	 */
	private ArrayList movieIndexes = null;
	private final int baseIndex = 0;
	private final int maxItems = 12;
	int movieCount = 0;
	private String [] ownedIds = null;
	private String buyText = null;
	private String allBuyButtonText = null;
	private String allBuyDoneText = null;
	private String allBuyTitle = null;
	private String allBuyContent = null;
	private String infoTitle = null;
	private ArrayList itemTitles = null;
	private ArrayList itemPrices = null;
	private String priceFormat = null;
	/**
	 * Set by refresh. While false, the all-buy button is not drawn, its completed text shows
	 * instead, and presses on it do nothing.
	 */
	boolean allBuyEnabled = true;
	private GlobalAssets fonts = null;
	private TextureAtlas atlas = null;

	public SpecialMovieItemActor(
			ShopItemListener shopItemListener,
			TextureAtlas itemAtlas) {
		
		fonts = GlobalAssets.getInstance();
		atlas = itemAtlas;

		listener = shopItemListener;
		TextureRegion region = TextureLoader
				.loadRegionFromPath("data/textures/specialmovie/gift1_back.jpg");

		setBackground(region);

		movieIndexes = new ArrayList();
		Context context = BaseApplication.getAppContext();
		
		buyText = context.getString(R.string.special_video_item_video_buy);
		priceFormat = context.getString(R.string.game_price_text);
		allBuyTitle = context.getString(R.string.special_video_item_video_all_buy_title);
		allBuyContent = context.getString(R.string.special_video_item_video_all_buy_content);
		allBuyButtonText = context.getString(R.string.special_video_item_video_all_buy_button);
		allBuyDoneText = context.getString(R.string.special_video_item_video_all_buy_button_complete);
		infoTitle = context.getString(R.string.special_video_item_video_info_title);
		itemTitles = new ArrayList();
		itemPrices = new ArrayList();
		
		ownedIds = SpecialMovieLogic.getSpecialFileList();
		
		try {
			itemButtons = new ArrayList();
			int busyCount = 0;
			// busyCount counts only listed gifts, and it sets both the row and the handler name.
			// For example, with slot 0 of type 0 and slot 1 listed, slot 1 gets row 0 at y 116 and
			// clickItem0.
			for (int i = 0; i < maxItems; i++) {
				GiftData gift = SpecialMovieLogic.getSpecialItem(i);
				// items of type 0 are not listed
				if (gift.type == 0) continue;
				
				movieIndexes.add(i);
				PopupButton btn = new PopupButton(
						this,
						null,
						TextureLoader.findFlippedRegion(atlas, "button_movie_on"),
						new Rectangle(370, 116 + 152 * busyCount, 107, 149),
						this.getClass().getMethod("clickItem" + busyCount)
				);
				
				itemButtons.add(btn);
				itemTitles.add(SpecialMovieLogic.getSpecialItemName(i));
				// The price string is built once here by applying the game_price_text format to
				// the slot's cost.
				itemPrices.add(String.format(priceFormat, SpecialMovieLogic.getSpecialCost(i)));
				busyCount++;
			}
			
			movieCount = movieIndexes.size();
			
			allBuyButton = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(atlas, "button_allbuy_on"),
					new Rectangle(369, 35, 109, 79),
					this.getClass().getMethod("clickAllBuyItem")
			);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		addListener(new SpecialMovieTouchListener(this));
		
		// Runs last, after the button list exists, so buttons of already-owned movies start with
		// play images.
		refresh();
	}

	private void handleItemClick(int index) {
		// index is a button position, mapped back to its gift slot for the lookup. The listener
		// still receives the position.
		GiftData item = SpecialMovieLogic.getSpecialItem((Integer)movieIndexes.get(index));
		if (SpecialMovieLogic.matchesAny(item.filePath, ownedIds)) {
			listener.onItemAction(index, item);
		}
		else {
			listener.onItemSelected(index, item);
		}
	}
	
	public void clickAllBuyItem() {
		if (allBuyEnabled) {
			// An all-buy press is reported as onRefresh, and only while all-buy is enabled.
			listener.onRefresh();
		}
	}

	public void clickItem0() {
		handleItemClick(0);
	}

	public void clickItem1() {
		handleItemClick(1);
	}

	public void clickItem10() {
		handleItemClick(10);
	}

	public void clickItem11() {
		handleItemClick(11);
	}

	public void clickItem2() {
		handleItemClick(2);
	}

	public void clickItem3() {
		handleItemClick(3);
	}

	public void clickItem4() {
		handleItemClick(4);
	}

	public void clickItem5() {
		handleItemClick(5);
	}

	public void clickItem6() {
		handleItemClick(6);
	}

	public void clickItem7() {
		handleItemClick(7);
	}

	public void clickItem8() {
		handleItemClick(8);
	}

	public void clickItem9() {
		handleItemClick(9);
	}

	public void dispose() {
		
	}
	
	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);

		float x = getX();
		float y = getY();
		PopupButton pb = null;
		
		fonts.fontSmall.setColor(Color.valueOf("a4a4a4"));
		fonts.fontSmall.draw(
				spriteBatch,
				infoTitle,
				x + 13,
				y + 8);
		
		fonts.fontSmall.setColor(Color.WHITE);
		fonts.fontSmall.draw(spriteBatch, allBuyTitle, x + 85, y + 45);
		fonts.fontSmall.setColor(Color.valueOf("d47674"));
		fonts.fontSmall.draw(spriteBatch, allBuyContent, x + 85, y + 84);

		// Rows are 152 px apart. For row 2 the button starts at y 420, the buy caption at y 494,
		// the price at y 522 and the title at y 550.
		for (int i = 0; i < movieCount; i++) {
			int itemIndex = (Integer)movieIndexes.get(i);
			
			pb = (PopupButton) itemButtons.get(i);
			pb.draw(spriteBatch, parentAlpha, x, y);
			
			fonts.fontSmall.setColor(Color.BLACK);
			GiftData item = SpecialMovieLogic.getSpecialItem(itemIndex);
			// Ownership is checked each frame against ownedIds as last loaded, so the buy caption
			// and price change only after the constructor or refresh reloads the list.
			if (SpecialMovieLogic.matchesAny(item.filePath, ownedIds) == false) {
				fonts.fontSmall.drawMultiLine(
						spriteBatch,
						buyText,
						x + 370,
						y + 190 + 152 * i,
						107,
						HAlignment.CENTER);
				fonts.fontSmall.setColor(Color.DARK_GRAY);
				fonts.fontSmall.drawMultiLine(
						spriteBatch,
						(CharSequence)itemPrices.get(i),
						x + 385,
						y + 218 + 152 * i,
						78,
						HAlignment.CENTER);
			}
			
			fonts.fontSmall.setColor(Color.WHITE);
			fonts.fontSmall.drawMultiLine(
					spriteBatch,
					(CharSequence)itemTitles.get(i),
					x + 127,
					y + 246 + 152 * i,
					231,
					HAlignment.RIGHT);
		}

		fonts.fontSmall.setColor(Color.BLACK);
		if (allBuyEnabled) {
			allBuyButton.draw(spriteBatch, parentAlpha, x, y);
			
			fonts.fontSmall.drawMultiLine(
					spriteBatch,
					allBuyButtonText,
					x + 369,
					y + 55,
					109,
					HAlignment.CENTER);
		}
		else {
			fonts.fontSmall.draw(
					spriteBatch,
					allBuyDoneText,
					x + 386,
					y + 67);
		}
	}

	public void refresh() {
		ownedIds = SpecialMovieLogic.getSpecialFileList();
		GiftData item = null;
		int count = itemButtons.size();
		for (int i = 0; i < count; i++) {
			int itemIndex = (Integer)movieIndexes.get(i);
			item = SpecialMovieLogic.getSpecialItem(itemIndex);
			PopupButton btn = (PopupButton)itemButtons.get(i);
			// Only owned movies get new images; buttons of unowned ones keep the images they
			// already have.
			if (SpecialMovieLogic.matchesAny(item.filePath, ownedIds)) {
				btn.setImages(
						TextureLoader.findFlippedRegion(atlas, "button_movieplay_off"),
						TextureLoader.findFlippedRegion(atlas, "button_movieplay_on")
				);
			}
		}

		// A null list keeps all-buy enabled. A list at least as long as SpecialMovieLogic's item
		// count disables it, judged by length alone.
		if (ownedIds != null && ownedIds.length >= SpecialMovieLogic.getSpecialItemCount()) {
			allBuyEnabled = false;
		}
		else {
			allBuyEnabled = true;
		}
	}

}
