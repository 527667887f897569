/*
 * Shows one shop entry: a background panel, the entry's name and price text, its icon and a buy
 * button, all looked up from the entry's index. Construction sets the buy button's image from the
 * style flag and binds it by reflection to clickBuy. The attached input listener and the hit test
 * route touches to that button. clickBuy then hands the entry and the same style flag to the
 * purchase listener.
 */
package com.garmenia.wansa3_tw.ui.item;

import android.content.Context;
import android.content.res.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.shopdata.ItemShopItem;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class ItemShopActor extends DefaultScrollContentWidget {

	private TextureAtlas atlas = null;
	private ItemPurchaseListener buyListener = null;
	private GlobalAssets fonts = null;
	private ItemShopItem shopItem = null;
	private boolean secondButtonStyle = false;
	PopupButton buyButton = null;
	private TextureRegion icon = null;
	private String nameText = null;
	private String priceText = null;

	public ItemShopActor(
			ItemPurchaseListener buyListener,
			TextureAtlas itemAtlas,
			ItemShopItem shopItem,
			boolean secondButtonStyle) {

		fonts = GlobalAssets.getInstance();
		this.atlas = itemAtlas;
		this.buyListener = buyListener;
		this.shopItem = shopItem;
		this.secondButtonStyle = secondButtonStyle;

		initView();
	}

	private void initView() {
		setBackground(TextureLoader.findFlippedRegion(atlas, "shop_shape"));

		try {
			// The style flag decides which image slot of the button gets the texture; the other
			// slot is null. The flag is also passed on with each purchase.
			if (this.secondButtonStyle == false) {
				// The handler is found by name, so clickBuy must stay public and keep its name. If
				// the lookup fails, the error is printed and shown and buyButton stays null.
				buyButton = new PopupButton(
						this,
						null,
						TextureLoader.findFlippedRegion(atlas, "shop_shape_button_on"),
						new Rectangle(383, 16, 88, 73), this.getClass()
								.getMethod("clickBuy"));
			}
			else {
				buyButton = new PopupButton(
						this,
						TextureLoader.findFlippedRegion(atlas, "shop_shape_button2_on"),
						null,
						new Rectangle(383, 16, 88, 73), this.getClass()
								.getMethod("clickBuy"));

			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		Context context = BaseApplication.getAppContext();
		String packageName = context.getPackageName();
		Resources res = context.getResources();
		// Text comes from Android string resources named by the entry's index, so index 3 reads
		// item_shop_name_3 and item_shop_price_3. If no resource has that name, getIdentifier
		// returns 0 and getString throws.
		int id = res.getIdentifier(String.format("item_shop_name_%d", shopItem.index), "string", packageName);
		nameText = context.getString(id);
		
		id = res.getIdentifier(String.format("item_shop_price_%d", shopItem.index), "string", packageName);
		priceText = context.getString(id);
		
		// The index is padded to two digits, so index 3 looks up shop_03_icon.
		icon = TextureLoader.findFlippedRegion(atlas, String.format("shop_%02d_icon", shopItem.index));
		
		addListener(new ItemShopInputListener(this));
	}

	public void clickBuy() {
		buyListener.onPurchase(shopItem, this.secondButtonStyle);
	}

	@Override
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);

		Color color = getColor();
		float x = getX();
		float y = getY();
		// The tint carries the actor colour times parentAlpha into the icon and button; the fonts
		// use their own black colour.
		spriteBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		fonts.fontLarge.setColor(Color.BLACK);
		fonts.fontLarge.draw(spriteBatch, nameText, x + 113, y + 27);

		fonts.fontSmall.setColor(Color.BLACK);
		fonts.fontSmall.draw(spriteBatch, priceText, x + 113, y + 61);

		spriteBatch.draw(this.icon, x, y);

		buyButton.draw(spriteBatch, parentAlpha, x, y);
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Only points inside the buy button's rectangle make this actor the touch target. Anywhere
		// else, null lets the touch pass on.
		if (buyButton.containsPoint(x, y)) {
			return this;
		}
		
		return null;
	}

}
