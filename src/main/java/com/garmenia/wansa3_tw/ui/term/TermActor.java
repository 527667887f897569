/*
 * Draws the terms-of-use panel in the scene and turns its three buttons into calls on a
 * TermPopupCallback. The constructor loads the panel image, the button regions and the localized
 * strings once. Each frame, draw paints the background, the title and body text, the buttons and
 * then their labels. A TermActorTouchListener feeds touches to the buttons, which invoke the
 * public click methods here. The agree button reports the checkbox state, and the detail button
 * asks the callback to show the full text.
 */
package com.garmenia.wansa3_tw.ui.term;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class TermActor extends Actor
{
	private TermPopupCallback callback = null;
	private TextureAtlas atlas = null;

	private Rectangle bounds = null;
    private TextureRegion background = null;

    PopupButton checkBox = null;
    PopupButton detailButton = null;
    PopupButton agreeButton = null;

	private String titleText = null;
	private String contentText = null;
	private String detailText = null;
	private String checkText = null;
	private String agreeText = null;

    private GlobalAssets fonts = null;

	private void initLayout()
	{
		background = TextureLoader.findFlippedRegion(atlas, "popup_clause");
		// The panel is 442 by 412 and is centred in a 480 by 800 layout: x = (480 - 442) / 2 = 19
		// and y = (800 - 412) / 2 = 194. Every button and text position below is an offset from
		// this corner.
		bounds = new Rectangle(0, 0, 442, 412);
		bounds.x = (480 - bounds.width) / 2;
		bounds.y = (800 - bounds.height) / 2;

		// Buttons call back the click methods by name through reflection
		try
		{
			// Each rectangle is offset from the panel corner. With the corner at (19, 194), the
			// checkbox starts at (24, 468) and is 432 by 41.
			checkBox = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_clause_1_check"), new Rectangle(bounds.x + 5, bounds.y + 274, 432, 41), getClass().getMethod("clickAgreeCheck1"));
			detailButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_clause_contentbutton"), new Rectangle(bounds.x + 36, bounds.y + 208, 366, 37), getClass().getMethod("clickDetailAgree"));
			// The agree button spans the full panel width of 442, and its 64-tall band ends at
			// offset 412, the panel's far edge.
			agreeButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(atlas, "popup_clause_button_on"), new Rectangle(bounds.x, bounds.y + 348, 442, 64), getClass().getMethod("clickAgreeButton"));
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}

        fonts = GlobalAssets.getInstance();

		Context context = BaseApplication.getAppContext();

		titleText = context.getString(R.string.term_popup_title);
		contentText = context.getString(R.string.term_popup_content);
		detailText = context.getString(R.string.term_popup_detail);
		checkText = context.getString(R.string.term_popup_checkbox1);
		agreeText = context.getString(R.string.term_popup_agree);

		// TermActorTouchListener reads the button fields at touch time and forwards presses and
		// releases to them.
		addListener(new TermActorTouchListener(this));
	}

	public TermActor(TermPopupCallback callback, TextureAtlas atlas)
	{
		this.callback = callback;
		this.atlas = atlas;
		initLayout();
	}

    public void dispose()
    {
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha)
    {
		final Color color            = getColor();
        final float x = getX();
        final float y = getY();

		// The actor's tint, scaled by the parent alpha, applies to the background drawn next.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		batch.draw(background, bounds.x, bounds.y);

		fonts.fontLarge.setColor(Color.WHITE);
		// Title and button labels are centred across the full 442 width. The body text wraps
		// within 402, starting 20 in, which leaves 20 on each side.
		fonts.fontLarge.drawMultiLine(batch, titleText, bounds.x, bounds.y + 20, 442, BitmapFont.HAlignment.CENTER);

		fonts.fontLarge.setColor(Color.BLACK);
		fonts.fontLarge.drawWrapped(batch, contentText, bounds.x + 20, bounds.y + 80, 402, BitmapFont.HAlignment.LEFT);

		// Buttons are drawn after the body text and before their labels, so the labels sit on top
		// of the button images.
		checkBox.draw(batch, parentAlpha, x, y);
		detailButton.draw(batch, parentAlpha, x, y);
		agreeButton.draw(batch, parentAlpha, x, y);

		// Every label sets its colour again because the shared GlobalAssets fonts keep whatever
		// colour was set last.
		fonts.fontLarge.setColor(Color.BLACK);
		fonts.fontLarge.draw(batch, checkText, bounds.x + 88, bounds.y + 282);

		fonts.fontSmall.setColor(Color.WHITE);
		fonts.fontSmall.drawMultiLine(batch, detailText, bounds.x, bounds.y + 217, 442, BitmapFont.HAlignment.CENTER);

		fonts.fontLarge.setColor(Color.WHITE);
		fonts.fontLarge.drawMultiLine(batch, agreeText, bounds.x, bounds.y + 369, 442, BitmapFont.HAlignment.CENTER);
    }

	@Override public Actor hit(float x, float y, boolean touchable)
	{
		return super.hit(x, y, touchable);
	}

	public void clickAgreeButton()
	{
		// The first argument is the checkbox's current selection. The second comes from
		// getPushInstallCheck, which returns false.
		callback.onPushChecked(checkBox.isSelected(), getPushInstallCheck());
	}

	public void clickAgreeCheck1()
	{
		// Toggles the checkbox. Its state is read only when the agree button reports.
		checkBox.setSelected(!checkBox.isSelected());
	}

	public void clickAgreeCheck2()
	{
	}

	public void clickDetailAgree()
	{
		// The detail button reports through onAgree, and TermScreen answers by opening the
		// full-text popup.
		callback.onAgree();
	}

	public boolean getPushInstallCheck()
	{
		return false;
	}
}
