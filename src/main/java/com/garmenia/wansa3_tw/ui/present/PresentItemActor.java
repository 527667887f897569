/*
 * Draws one present row and forwards a press on its receive button to a PresentGetItemCallback,
 * together with the row's PresentItem. A row is a background, a button and three text labels. The
 * constructor builds these widgets only when the item is non-null; otherwise it logs and shows a
 * default error. Touches reach the actor only inside the button area, where PresentItemListener
 * presses and releases the button. clickGetItem is handed to the button by reflection.
 */
package com.garmenia.wansa3_tw.ui.present;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.buyitem.ItemTypeNames;
import com.garmenia.wansa3_tw.logic.present.PresentItem;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

/**
 * Actor class for showing a present item.
 * 
 */
public class PresentItemActor extends DefaultScrollContentWidget {
	
	private PresentGetItemCallback callback = null;
	private TextureAtlas atlas = null;
	
	/**
	 * Package-visible so PresentItemListener can press and release it directly.
	 */
	PopupButton button = null; // get item button
	private PresentItem presentData = null;
	private GlobalAssets gameData = null;
	
	private String itemName = null;
	private String priceText = null;
	private String subtitle = null;
	
	/**
	 * Constructor.
	 */
	public PresentItemActor(TextureAtlas atlas, PresentGetItemCallback callback, PresentItem presentData) {
		super();
		this.gameData = GlobalAssets.getInstance();
		this.presentData = presentData;
		// A null item leaves atlas, callback and button null and adds no listener.
		if (this.presentData == null) {
			Log2.error("PresentItemActor", "PresentItemActor() mPresentData is null ERROR");
			MessageUtils.showDefaultError();
		} else {
			this.atlas = atlas;
			this.callback = callback;
			initWidgets();
		}
	}
	
	/**
	 * Initialise all the widgets so they're ready to be shown.
	 */
	private void initWidgets() {
		try {
			setBackground(TextureLoader.findFlippedRegion(this.atlas,
					"gift_shape"));
			// The rectangle sets the button at 372,7 with size 98x59 inside the row. The white
			// label drawn at x+385, y+27 falls inside it (372 to 470 across, 7 to 66 down).
			button = new PopupButton(
					this,
					null,
					TextureLoader.findFlippedRegion(this.atlas,
							"gift_button_on"),
					new Rectangle(372, 7, 98, 59),
					getClass().getMethod("clickGetItem"));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		// The strings are resolved once here, so draw does no lookups per frame. The second label
		// holds the item type's name.
		itemName = BaseApplication.getAppContext().getString(R.string.present_receive_item);
		priceText = ItemTypeNames.getItemTypeName(presentData.presentItemType);
		subtitle = BaseApplication.getAppContext().getString(R.string.present_item_subtitle);
		addListener(new PresentItemListener(this));
	}
	
	/**
	 * Callback when user touch button. Get item.
	 */
	public void clickGetItem() {
		callback.onGetItem(presentData);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		final float x = getX();
		final float y = getY(); 
		// Offsets are relative to the actor's own position, so the button and labels move with the
		// row as the list scrolls.
		button.draw(batch, parentAlpha, x, y);
		// The shared small font keeps its colour between calls, so it is set before each group:
		// white for the label on the button, black for the others.
		gameData.fontSmall.setColor(Color.WHITE);
		gameData.fontSmall.draw(batch, itemName, x + 385, y + 27);
		gameData.fontSmall.setColor(Color.BLACK);
		gameData.fontSmall.draw(batch, priceText, x + 33, y + 11);
		gameData.fontSmall.draw(batch, subtitle, x + 33, y + 44);
	}

	/*
	 * Only the button area receives touches.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null outside the button means the row is not hit there, so touches elsewhere
		// in the row reach whatever lies behind it.
		return (! button.containsPoint(x, y)) ? null: this;
	}

}
