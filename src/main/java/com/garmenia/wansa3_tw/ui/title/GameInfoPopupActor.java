/*
 * Draws an information popup: a background region stretched over the whole 480 by 800 area, a
 * centred frame, three titled text boxes and a close button. The constructor loads this popup's
 * own atlas and regions and builds the close button, whose click method is found by reflection.
 * CloseButtonListener routes touches to that button, the button calls clickClose, and clickClose
 * hands control to the PopupCloseListener given at construction. The owner must call dispose to
 * free the atlas.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.badlogic.gdx.Gdx;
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

public class GameInfoPopupActor extends Actor {

	public static final String TAG = "GameInfoPopupActor";

	private TextureAtlas atlas = null;
	private TextureRegion background = null; // 배경
	private TextureRegion shape = null; // 외곽
	private TextureRegion infoBox = null; // 정보창
	/**
	 * Package-visible so CloseButtonListener can press and release it.
	 */
	PopupButton closeButton = null; // 닫기 버튼

	private GlobalAssets resources = null;

	private PopupCloseListener listener = null;

	public GameInfoPopupActor(PopupCloseListener listener) {
		this.listener = listener;
		resources = GlobalAssets.getInstance();
		loadLayout();
	}

	// 레이아웃 처리 메소드
	private void loadLayout() {

		// This atlas belongs to this popup alone, unlike the background region, which comes from
		// the shared GlobalAssets ui atlas and is not freed by dispose.
		atlas = new TextureAtlas(
				Gdx.files.internal("data/textures/title/title_information.txt"),
				Gdx.files.internal("data/textures/title"));

		background = TextureLoader.findFlippedRegion(
				GlobalAssets.getInstance().uiAtlas, "popup_background");
		shape = TextureLoader.findFlippedRegion(atlas, "popup_shape_big");
		infoBox = TextureLoader.findFlippedRegion(atlas, "popup_infor_box");
		// 팝업을 화면 중앙에 배치
		setX((480 - shape.getRegionWidth()) / 2);
		setY((800 - Math.abs(shape.getRegionHeight())) / 2);

		// 닫기버튼
		try {
			// getMethod finds only public methods by exact name, so clickClose must stay public
			// and keep this name; a failed lookup is printed and shown through MessageUtils.
			closeButton = new PopupButton(this, null,
					TextureLoader.findFlippedRegion(atlas, "popup_button_big_on"),
					new Rectangle(69, 429, 262, 41),
					this.getClass().getMethod("clickClose"));
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			MessageUtils.showUnknownError(nsme);
		}

		addListener(new CloseButtonListener(this));
	}

	// 닫기버튼 클릭시 처리 메소드
	public void clickClose() {
		// Reached through the close button's reflected Method rather than called directly in this
		// class.
		listener.onClose2();
	}

	/** Frees this popup's own atlas; called from the owning screen's dispose. */
	public void dispose() {
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
	}

	// 그리기 메소드
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		Color color = getColor();
		float x = getX();
		float y = getY();

		// Multiplying by parentAlpha makes a fading parent fade this popup too; the colour stays
		// set for every draw below.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// 배경
		batch.draw(background, 0, 0, 480, 800);

		// 외곽
		batch.draw(shape, x, y);
	
		// 제목
		resources.fontLarge.setColor(Color.WHITE);
		resources.fontLarge.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.information_title), x + 22, y + 11);

		// 정보 1번
		batch.draw(infoBox, x + 63, y + 70);
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.drawMultiLine(batch,
				BaseApplication.getAppContext().getString(
						R.string.information_content1_title), x + 63, y + 80,
				282, BitmapFont.HAlignment.CENTER);

		resources.fontSmall.setColor(Color.BLACK);

		resources.fontSmall.drawWrapped(batch,
				BaseApplication.getAppContext().getString(
						R.string.information_content1_content), x + 30, y + 117,
				330, BitmapFont.HAlignment.LEFT);

		// 정보 2번
		batch.draw(infoBox, x + 63, y + 180);
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.drawMultiLine(batch,
				BaseApplication.getAppContext().getString(
						R.string.information_content2_title), x + 63, y + 190,
				282, BitmapFont.HAlignment.CENTER);

		resources.fontSmall.setColor(Color.BLACK);

		resources.fontSmall.drawWrapped(batch,
				BaseApplication.getAppContext().getString(
						R.string.information_content2_content), x + 30, y + 230,
				330, BitmapFont.HAlignment.LEFT);

		// 정보 3번
		batch.draw(infoBox, x + 63, y + 290);
		resources.fontSmall.setColor(Color.WHITE);
		resources.fontSmall.drawMultiLine(batch,
				BaseApplication.getAppContext().getString(
						R.string.information_content3_title), x + 63, y + 300,
				282, BitmapFont.HAlignment.CENTER);

		resources.fontSmall.setColor(Color.BLACK);

		resources.fontSmall.drawWrapped(batch,
				BaseApplication.getAppContext().getString(
						R.string.information_content3_content), x + 30, y + 341,
				340, BitmapFont.HAlignment.LEFT);

		// Drawn with the popup origin; the close label drawn below at x + 162, y + 439 falls
		// inside the button rectangle (69, 429, 262, 41) taken from that origin.
		closeButton.draw(batch, parentAlpha, x, y);

		// 닫기 문구
		resources.fontLarge.setColor(Color.BLACK);
		resources.fontLarge.draw(batch, BaseApplication.getAppContext()
				.getString(R.string.close), x + 162, y + 439);

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return this;
	}
}
