/*
 * Hosts the roulette game: one stage holds a container group with the roulette group, and a shared
 * popup is added to that container on demand. Spin requests are charged through a posted runnable,
 * and results credit gold or rubies in GameData. The popup's right button can open the item shop.
 * While no popup is shown, input goes to a multiplexer (stage, roulette group, its gesture
 * detector); while one is shown, only the stage gets input.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.item.ItemShopScreen;

public class GameMainScreen extends BaseScreen implements PopupButtonCallback, GameRouletteListener {

	private Stage stage = null;
	private Group container = null;
	GameRouletteGroup rouletteGroup = null;
	private CommonPopupActor popup = null;
	BaseScreen previousScreen = null;
	private TextureAtlas atlas = null;

	private InputMultiplexer inputMultiplexer = null;
	/**
	 * Most recent roulette result, written at the end of onRouletteResult for every outcome; it
	 * starts as NONE.
	 */
	private GameRouletteResult lastResult = GameRouletteResult.NONE;

	public GameMainScreen(BaseGame game, BaseScreen previousScreen) {
		super(game, "GameMainScreen");
		this.previousScreen = previousScreen;
		// initStage must run before addActors, because it creates the container and the roulette
		// group that addActors links together.
		initStage();
		addActors();
		setupLayout();
	}

	/**
	 * Reuses one popup actor across calls, resetting its type, defaults and text. The popup name
	 * stored on it is what onButtonClick checks for "goshop".
	 */
	final void showPopup(PopupButtonCount popupType, String contentText, String popupName) {
		if (popup == null) {
			popup = new CommonPopupActor(popupType, this, contentText);
		} else {
			popup.setPopupType(popupType);
			popup.setDefaultValue();
			popup.mContentText = contentText;
		}
		popup.mPopupName = popupName;
		// While the popup is up, the roulette ignores touches and input goes to the stage alone,
		// so the gesture detector held by the multiplexer receives nothing.
		rouletteGroup.setTouchable(Touchable.disabled);
		Gdx.input.setInputProcessor(stage);
		// The popup is added only when the container holds no actor named "CommonPopupActor";
		// hidePopup removes it, so the next call adds it back.
		if (container.findActor("CommonPopupActor") == null) {
			popup.setVisible(true);
			container.addActor(popup);
		}
	}

	private void initStage() {
		atlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_main.txt"),
				Gdx.files.internal("data/textures/game"));
		// The stage starts at zero size; its real viewport is set in resize.
		stage = new Stage(0.0f, 0.0f, false);
		stage.setCamera(camera);

		// 스테지화면에 무대그룹객체의 추가
		container = new Group();
		container.setName("Container");
		stage.addActor(container);

		// 룰렛그룹 생성
		rouletteGroup = new GameRouletteGroup(this, atlas);
		// Places the roulette group 400 units to the left of the container origin.
		rouletteGroup.setPosition(-400, 0);

		/**
		 * 터치이벤트들이 발생하면 우선 Stage가 처리하고나머진 넘어간다. 만일 Stage에서 처리를 진행하지 않아서
		 * 이벤트가 리턴되면 각각의 Detector가 처리를 진행한다.
		 */
		inputMultiplexer = new InputMultiplexer(stage, rouletteGroup, rouletteGroup.mGestureDetector);
	}

	private void addActors() {
		container.addActor(rouletteGroup);
	}

	private void setupLayout() {
	}

	/**
	 * Undoes showPopup: restores roulette touches and the multiplexer, then detaches the popup.
	 * Does nothing if no popup was ever created.
	 */
	private void hidePopup() {
		if (popup != null) {
			rouletteGroup.setTouchable(Touchable.enabled);
			Gdx.input.setInputProcessor(inputMultiplexer);
			popup.setVisible(false);
			container.removeActor(popup);
		}
	}

	@Override
	public void update(float deltaMillis) {
		super.update(deltaMillis);
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.ui.common.PopupButtonCallback#onButtonClick(com.garmenia.wansa3_tw.ui.common.PopupButtonSlot, java.lang.String)
	 */
	@Override
	public void onButtonClick(PopupButtonSlot pressButton, String popupName) {

		// The popup is hidden first, so input is back on the multiplexer before any screen change
		// below.
		hidePopup();

		switch (pressButton) {
		case RIGHT_BUTTON:
			if ("goshop".equals(popupName)) {
				game.setScreen(new ItemShopScreen(game, this));
			}
			break;
		case CENTER_BUTTON:
		case LEFT_BUTTON:
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.ui.game.GameRouletteListener#onRouletteResult(com.garmenia.wansa3_tw.ui.game.GameRouletteResult)
	 */
	@Override
	public void onRouletteResult(GameRouletteResult result) {
		// Each prize reads the stored balance, writes it back increased and shows a toast. For
		// example, ADD_20_GOLD on 35 gold stores 55, and ONE_MORE adds 10, the same amount a spin
		// charges. BOMB only shows a toast, and NONE changes nothing.
		switch (result) {
		case ROULTTE_RESULT_ONE_MORE:
			GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 10);
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_one_more));
			break;
		case ROULTTE_RESULT_ADD_ONE_RUBY:
			// The ruby prize goes to the cash balance, not to the gold balance.
			GameData.getInstance().setCash(GameData.getInstance().loadCash() + 1);
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_add_one_ruby));
			break;
		case ROULTTE_RESULT_ADD_1_GOLD:
			GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 1);
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_add_1_gold));
			break;
		case ROULTTE_RESULT_ADD_5_GOLD:
			GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 5);
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_add_5_gold));
			break;
		case ROULTTE_RESULT_ADD_20_GOLD:
			GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 20);
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_add_20_gold));
			break;
		case ROULTTE_RESULT_ADD_50_GOLD:
			GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 50);
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_add_50_gold));
			break;
		case ROULTTE_RESULT_ADD_100_GOLD:
			GameData.getInstance().setGameMoney(GameData.getInstance().loadGameMoney() + 100);
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_add_100_gold));
			break;
		case ROULTTE_RESULT_ADD_BOMB:
			MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.roulette_game_bomb));
			break;
		default:
			break;
		}
		lastResult = result;
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.ui.game.GameRouletteListener#onSpinRequested()
	 */
	@Override
	public boolean onSpinRequested() {
		// The charge runs later on the render thread, so the return value does not depend on
		// the balance. A short balance stops the wheel from that runnable instead.
		Gdx.app.postRunnable(new GameMainPointCheckRunnable(this));
		return true;
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#isTransparent()
	 */
	@Override
	public boolean isTransparent() {
		// Each call posts a runnable that later switches the game back to previousScreen on the
		// render thread; the method itself returns true at once.
		Gdx.app.postRunnable(new GameMainScreenExitRunnable(this));
		return true;
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
		// The roulette group is disposed and the stage cleared before the atlas they were built
		// from is released.
		rouletteGroup.dispose();
		stage.clear();
		stage.dispose();
		// Nulling the stage lets resize detect a disposed screen and rebuild it.
		stage = null;
		atlas.dispose();
		atlas = null;
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#hide()
	 */
	@Override
	public void hide() {
		super.hide();
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#pause()
	 */
	@Override
	public void pause() {
		super.pause();
		rouletteGroup.pause();
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#render(float)
	 */
	@Override
	public void render(float delta) {
		super.render(delta);

		// 클리어 스크린
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		
		// After dispose the stage is null, so a resize rebuilds the atlas, stage, roulette group
		// and a new multiplexer before the viewport is applied.
		if (stage == null || rouletteGroup == null) {
			initStage();
			addActors();
		}

		stage.setViewport(width, height, true);
		rouletteGroup.setWidth(width);
		rouletteGroup.setHeight(height);
	}
	
	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#show()
	 */
	@Override
	public void show() {
		super.show();
		// Showing the screen restores multiplexed input, the mode used when no popup is open.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
}
