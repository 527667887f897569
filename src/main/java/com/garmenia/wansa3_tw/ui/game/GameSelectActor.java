/*
 * Draws one entry of the game selection list: background, localized title and content, an icon and
 * an action button, all looked up by the game's level number. The button is usable only when the
 * player's level reaches the level GameSelectScreen requires; otherwise it shows an inactive image
 * and the required level. A touch listener forwards presses to the button, which is given the
 * clickButton method, and clickButton hands the level to the GameSelectListener.
 */
package com.garmenia.wansa3_tw.ui.game;

import android.content.Context;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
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
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class GameSelectActor extends DefaultScrollContentWidget {
	private TextureAtlas atlas = null;
	private GlobalAssets resources = null;
	private GameSelectListener listener = null;
	PopupButton button = null;
	private TextureRegion icon = null;

	/**
	 * Game number used to build resource and region names, and passed to the listener on click.
	 */
	private int level = 0;
	private String title = null;
	private String content = null;
	private String buttonText = null;

	public GameSelectActor(GameSelectListener listener, TextureAtlas atlas, int level, int playerLevel) {
		this.resources = GlobalAssets.getInstance();

		this.atlas = atlas;
		this.listener = listener;
		this.level = level;
		setupWidgets(playerLevel);
	}

	private void setupWidgets(int playerLevel) {
		setBackground(TextureLoader.findFlippedRegion(atlas, "pontgame_back"));

		Context appContext = BaseApplication.getAppContext();
		// 제목과 내용설정
		title = appContext.getString(
				appContext.getResources().getIdentifier(String.format("point_game_select_title_%d", level), "string",
						appContext.getPackageName()));
		content = appContext.getString(
				appContext.getResources().getIdentifier(String.format("point_game_select_content_%d", level), "string",
						appContext.getPackageName()));

		try {
			// 콜백메소드설정
			// 플레이어레벨이 게임레벨에 비해 높으면 실행버튼이, 낮으면 버튼이 잠그케 된다.
			int requiredLevel = GameSelectScreen.getRequiredLevel(level);
			// Example: with a required level of 5, a player at level 5 gets the active image and
			// the action label, while a player at level 4 gets the inactive image and a label
			// formatted with 5.
			if (playerLevel >= requiredLevel) {
				button = new PopupButton(this, null,
						TextureLoader.findFlippedRegion(atlas, "popup_button_etc_on"),
						new Rectangle(383, 16, 88, 73), this.getClass().getMethod("clickButton"));
				buttonText = appContext.getString(R.string.action);
			} else {
				button = new PopupButton(this,
						TextureLoader.findFlippedRegion(atlas, "popup_button_inactivate"), null,
						new Rectangle(383, 16, 88, 73), this.getClass().getMethod("clickButton"));
				buttonText = String.format(appContext.getString(R.string.game_main_play_need_level_button), requiredLevel);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		// 아이콘 이미지 설정
		icon = TextureLoader.findFlippedRegion(atlas, String.format("game_%d_icon", level));

		this.addListener(new GameSelectActorTouchListener(this));
	}

	public void clickButton() {
		listener.onLevelSelected(this.level);
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx.graphics.g2d.SpriteBatch, float)
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		final Color color = getColor();
		final float x = getX();
		final float y = getY();

		// Tints the batch with this actor's color times the parent alpha for everything drawn
		// after it.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		// 제목 표시한다.
		resources.fontLarge.setColor(Color.BLACK);
		// The title baseline sits 27 units above the actor's y (60 - 33) and the content at 61 (88
		// - 27), both 113 units in from the left.
		resources.fontLarge.draw(batch, title, x + 113, y + 60 - 33);

		// 내용 표시한다.
		resources.fontSmall.setColor(Color.BLACK);
		resources.fontSmall.draw(batch, content, x + 113, y + 88 - 27);

		// 버튼 표시한다.
		button.draw(batch, parentAlpha, x, y);
		resources.fontLarge.setColor(Color.WHITE);
		// The label is centered across the button image's width, 27 units above the button
		// rectangle's y; with that rectangle at y 16, the label lands at y + 43.
		resources.fontLarge.drawMultiLine(batch, buttonText, x + button.getBounds().x,
				y + button.getBounds().y + 27, button.getImageWidth(), HAlignment.CENTER);

		// 아이콘 표시한다.
		if (icon != null) {
			batch.draw(icon, x, y);
		}
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#hit(float, float, boolean)
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// A point inside the button always hits this actor, so button presses reach the touch
		// listener even where super.hit would report no hit; other points fall back to the normal
		// test.
		if (!button.containsPoint(x, y)) {
			return super.hit(x, y, touchable);
		}
		return this;
	}
}
