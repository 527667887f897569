/*
 * Draws a modal notice, with a single confirm button, telling the user that agreement is needed,
 * on top of a CustomImagePopup. The popup is built once with the notice and button images and a
 * reference to clickPopupOkButton, which it calls when its button is tapped. That call hides the
 * popup and tells a TermPopupDismissCallback. Visibility lives only in the popup, so show, hide
 * and isVisible all read or write that one flag. TermPopupTouchListener forwards touches only
 * while the popup is visible.
 */
package com.garmenia.wansa3_tw.ui.term;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.CustomImagePopup;

public class TermNeedAgreePopupActor extends Actor
{
	public static final String TAG = "TermNeedAgreePopupActor";
	private TermPopupDismissCallback callback = null;
	private TextureAtlas atlas = null;
	CustomImagePopup popup = null;

	private String messageText = null;
	private String confirmText = null;

	private void initPopup()
	{
		// This guard keeps the popup from being rebuilt, so one instance is kept across show and
		// hide.
		if (popup==null)
		{
			try
			{
                popup = new CustomImagePopup(this, getClass().getMethod("clickPopupOkButton"), null);
				popup.setImage(TextureLoader.findFlippedRegion(atlas, "popup_clause_agreement"), TextureLoader.findFlippedRegion(atlas, "popup_clause_button_on"), null);
			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
				MessageUtils.showUnknownError(e);
			}
		}
	}

	public TermNeedAgreePopupActor(TermPopupDismissCallback callback, TextureAtlas atlas)
	{
		this.callback = callback;
		this.atlas = atlas;
        initPopup();
        // The notice is 442 by 242 within a 480 by 800 layout, and the confirm button covers its
        // last 64 units, from offset 178 to 242.
        popup.setButtonRect(480, 800, new Rectangle(0, 0, 442, 242), new Rectangle(0, 178, 442, 64), null);
		popup.setVisible(true);

		messageText = BaseApplication.getAppContext().getString(R.string.term_popup_need_agree);
		confirmText = BaseApplication.getAppContext().getString(R.string.confirm);
		addListener(new TermPopupTouchListener(this));
		// The screen looks this actor up by name
		setName(TAG);
	}

	public void show()
	{
		popup.setVisible(true);
	}
	
	public void hide()
	{
		popup.setVisible(false);
	}
	
	@Override
	public boolean isVisible()
	{
		return popup.getVisible();
	}

	public void clickPopupOkButton()
	{
		// The popup is hidden before notifying, so it is already invisible when the screen removes
		// this actor.
		popup.setVisible(false);
		this.callback.onPopupDismissed();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		final Color color = getColor();
		final float x = getX();
		final float y = getY();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		if (popup != null)
		{
			popup.draw(batch, parentAlpha, x, y);
		}

		GlobalAssets.getInstance().fontLarge.setColor(Color.BLACK);
		// Both texts wrap within 402, starting 20 in from the popup's back position, which leaves
		// a 20 margin on each side of the 442 width. The confirm label at offset 200 lies inside
		// the button's 178-to-242 band.
		GlobalAssets.getInstance().fontLarge.drawWrapped(batch, messageText, popup.mBackPosX + 20, popup.mBackPosY + 83, 402, BitmapFont.HAlignment.CENTER);

		GlobalAssets.getInstance().fontLarge.setColor(Color.WHITE);
		GlobalAssets.getInstance().fontLarge.drawWrapped(batch, confirmText, popup.mBackPosX + 20, popup.mBackPosY + 200, 402, BitmapFont.HAlignment.CENTER);

	}

	@Override
	public Actor hit(float x, float y, boolean touchable)
	{

		// Claims every touch whatever its coordinates, so actors beneath it in the same group get
		// no touches while it is attached.
		return this;
	}
}
