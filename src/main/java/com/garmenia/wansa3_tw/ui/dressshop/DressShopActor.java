/*
 * Scrollable shop panel that lists the dress items DressLogic marks as shown, each with a button,
 * a name and a buy or view label. init scans item slots 0 to 6; for each slot with a nonzero type
 * it builds a PopupButton whose click calls the public clickItemN method for that display
 * position. itemIndices maps each display position back to its slot. A click goes through
 * selectItem to the listener's onDownload for owned items and onBuy otherwise. draw and selectItem
 * test ownership against ownedItemIds, which refresh reloads.
 */
package com.garmenia.wansa3_tw.ui.dressshop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.a.progress.DressLogic;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.shopdata.GiftData;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

public class DressShopActor extends DefaultScrollContentWidget {

  	/**
  	 * Receives the buy or download choice for a clicked item.
  	 */
  	private DressShopItemListener listener = null;
	
	/**
	 * Buttons in display order; DressShopTouchListener reads this list and itemCount directly.
	 */
	ArrayList itemWidgets = null;
	private ArrayList itemIndices = null;
	int itemCount = 0;
	
	/**
	 * Cached list of owned dress files; an item counts as owned when its filePath matches any
	 * entry.
	 */
	private String[] ownedItemIds = null;

	private String videoViewText = null;
	private String videoBuyText = null;
	
	private ArrayList itemNames = null;
	private ArrayList itemPrices = null;
	
	/**
	 * Format string that turns an item cost into its price label.
	 */
	private String priceFormat = null;
	
	private GlobalAssets font = null;
	private TextureAtlas atlas = null;
	
	public DressShopActor(DressShopItemListener listener, TextureAtlas atlas) {
		this.font = GlobalAssets.getInstance();
        this.listener = listener;
        this.atlas = atlas;
        
        init();
    }
	
	private void init() {
		
		setBackground(TextureLoader.findFlippedRegion(this.atlas, "dressroom"));
		
		itemIndices = new ArrayList();
		
		videoViewText = BaseApplication.getAppContext().getString(R.string.dressshop_video_item_video_view);
		videoBuyText = BaseApplication.getAppContext().getString(R.string.dressshop_video_item_video_buy);
        priceFormat = BaseApplication.getAppContext().getString(R.string.game_price_text);
        
        itemNames = new ArrayList();
        itemPrices = new ArrayList();

		// 구입한 파일
		ownedItemIds = DressLogic.getDressFileList();
		
		try {
			itemWidgets = new ArrayList();
            Rectangle rect;
			
			int idx = 0;
			PopupButton btn = null;
			// Only slots 0 to 6 are scanned, and type 0 hides a slot. Example: if only slots 1 and
			// 4 are shown, itemIndices is [1, 4] and they take display positions 0 and 1.
			for (int i=0; i < 7; ++i) {
				if (DressLogic.getDressItem(i).type != 0) {
					// 보여야하는 경우만
					itemIndices.add(i);

					// Buttons step down by 197 units from y 36, each 107 by 194 at x 370; display
					// position 2 starts at y 430.
					rect = new Rectangle(370.0f, 36 + (idx * 197), 107.0f, 194.0f);
					// The click handler is found by reflection from the display position, so a
					// clickItemN method must exist for every position built, or
					// NoSuchMethodException ends the loop.
					btn = new PopupButton(this, null, 
			                  TextureLoader.findFlippedRegion(atlas, "dressroom_button_on"),
			                  rect, this.getClass().getMethod("clickItem" + String.valueOf(idx)));
							  
					itemWidgets.add(btn);
					
					itemNames.add(DressLogic.getDressItemName(i));
					// The cost is looked up by slot index i and formatted once, here.
					itemPrices.add(String.format(priceFormat, DressLogic.getDressCost(i)));
					
					idx++;
				}
			}
			
			// Set only after the loop completes; if the reflection lookup fails it stays 0, so
			// draw and the touch listener skip every button.
			itemCount = itemIndices.size();
		
		} catch (NoSuchMethodException e) {
			e.printStackTrace();

			// Reports the reflection failure to the user as a generic error.
			MessageUtils.showUnknownError(e);
		}

        addListener(new DressShopTouchListener(this));
	}

	private void selectItem(int idx) {
		// idx is a display position and is mapped to its slot before the item is fetched; the
		// listener still receives idx, not the slot.
		int i = (Integer) itemIndices.get(idx);
		GiftData item = DressLogic.getDressItem(i);
		// Owned items go to onDownload, all others to onBuy.
		if (DressLogic.matchesAny(item.filePath, ownedItemIds)) {
			// 이미 구매되어 있는 경우
			listener.onDownload(idx, item);
		} else {
			listener.onBuy(idx, item);
		}
	}
	
	/**
	 * Public so the getMethod lookup in init can find these handlers by name.
	 */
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
	
	public void clickItem7() {
		selectItem(7);
	}

	public void dispose() {
	}

	@Override
	public void draw(SpriteBatch batch, float deltaTime) {
		super.draw(batch, deltaTime);
		
		// Drawing offsets are relative to this actor's origin, so the rows move with it as it
		// scrolls.
		float x = this.getX();
		float y = this.getY();

		int i = 0;
		// Row i uses the same 197-unit step as its button: the status label sits at y 158 + 197i,
		// the price at 195 + 197i and the name at 212 + 197i.
		for (i=0; i < itemCount; ++i) {

            int itemIndex = (Integer) itemIndices.get(i);
            PopupButton btn = ((PopupButton) itemWidgets.get(i));

			btn.draw(batch, deltaTime, x, y);

			// The shared small font is set to black here because each row leaves it white at the
			// end.
			this.font.fontSmall.setColor(Color.BLACK);

			// Ownership is checked every frame against the cached list, so the labels change after
			// refresh.
			if (DressLogic.matchesAny(DressLogic.getDressItem(itemIndex).filePath, ownedItemIds)) {
				// 구입되어있는 경우
				this.font.fontSmall.drawMultiLine(batch, this.videoViewText, x + 380.0f, y + 158.0f + (i * 197), 78.0f, HAlignment.CENTER);
			} else {
				// 구입되어 있지 않은 경우
				this.font.fontSmall.drawMultiLine(batch, this.videoBuyText, x + 380.0f, y + 158.0f + (i * 197), 78.0f, HAlignment.CENTER);
				// The price label appears only for items that are not owned yet.
				this.font.fontSmall.drawMultiLine(batch, (CharSequence)itemPrices.get(i), x + 380.0f, y + 195.0f + (i * 197), 78.0f, HAlignment.CENTER);
			}

			this.font.fontSmall.setColor(Color.WHITE);
			// The name is right-aligned in a 231-unit box that starts at x 127.
			this.font.fontSmall.drawMultiLine(batch, (CharSequence)this.itemNames.get(i), x + 127.0f, y + 212.0f + (i * 197), 231.0f, HAlignment.RIGHT);
		}
	}

	/**
	 * Reloads the owned list so that draw and selectItem reflect a purchase made through the
	 * screen.
	 */
	public void refresh() {
		// 구입한 파일
		ownedItemIds = DressLogic.getDressFileList();
	}
}
