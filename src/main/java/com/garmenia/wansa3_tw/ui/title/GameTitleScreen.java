/*
 * Runs the title screen: a libGDX stage whose container holds a rotating full-screen background
 * under the title actor, plus lazily created info and common popups that disable title touches
 * while attached. render swaps the background every six seconds with a fade-out, reload and
 * fade-in. show routes input to the stage and either re-shows a saved coin error or starts a
 * one-time coin check whose listener reads coinChecker. Popup buttons and title indices drive data
 * reset, exit and screen changes.
 */
package com.garmenia.wansa3_tw.ui.title;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.garmenia.android.NetworkUtils;
import com.garmenia.android.notice.NoticeChecker;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.shopdata.PointShopLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.buyitem.BuyItemErrorChecker;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.texture.Analytics;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.main.GameMainScreen;
import com.garmenia.wansa3_tw.ui.opening.OpeningScreen;
import com.garmenia.wansa3_tw.ui.present.PresentScreen;

/**
 * 타이틀화면 클라스
 */
public class GameTitleScreen extends BaseScreen implements PopupButtonCallback,PopupCloseListener, IndexSelectListener {

	// 스테지
	private Stage stage = null;

	// 화면에 그려질 모든 대상 묶음
	private Group container = null;
	
	// 타이틀버튼을 그리는 Actor
	private GameTitleActor titleActor = null;
	
	// 배경을 그리는 Image
	private Image backgroundImage =null;
	
	//게임정보창
	private GameInfoPopupActor infoPopup = null;
	
	//공용팝업(결과알림,팝업알림등)
	private CommonPopupActor commonPopup = null;
	
	//현재 배경화면번호
	private int backgroundIndex = -1;
	
	//현재 그려지는 배경그림
	private TextureRegion backgroundRegion = null;
	//현재화면시간
	private float elapsedTime = 0f;
	//페이딩진행상태
	private boolean fadeInPending = false;
	
	//코인 에러 체크
	BuyItemErrorChecker coinChecker = null;

	/**
	 * Order matters: initStage creates container and titleActor, which addTitleActor and
	 * showCommonPopup then use, so the retry popup comes last and sits above the title actor.
	 */
	public GameTitleScreen(BaseGame game, boolean retryGame) {
		super(game, "GameTitleScreen");

		MainGame.host.postTask(new ScreenRunnable(this));

		initStage();// 스테지 초기화

		addTitleActor();// 스테지우에 그려질 actor들을 올려놓는다

		checkPushInstall();// 푸쉬앱 실행확인

		if (retryGame == true) {
			this.showCommonPopup(PopupButtonCount.ONE_BUTTON, BaseApplication.getAppContext()
					.getString(R.string.game_play_clear_data_retry_game),
					"retrygame");//데이터 파손되였다가 재시도화면
		}
	}

	/**
	 * A single CommonPopupActor is reused, and its type, defaults and text are reset on later
	 * calls. The name set here is what onButtonClick branches on. It is attached only when no
	 * child named after the class's simple name is found, so a call while it is attached just
	 * updates its content.
	 */
	private void showCommonPopup(final PopupButtonCount popupType, final String bodyText, String popupName) {
		if (commonPopup == null) {
			commonPopup = new CommonPopupActor(popupType, this, bodyText);
		} else {
			commonPopup.setPopupType(popupType);
			commonPopup.setDefaultValue();
			commonPopup.mContentText = bodyText;
		}

		commonPopup.mPopupName = popupName;
		titleActor.setTouchable(Touchable.disabled);
		if (container.findActor(CommonPopupActor.class.getSimpleName()) == null) {
			commonPopup.setVisible(true);
			container.addActor(commonPopup);
		}
	}

	/**
	 * Showing disables title touches and attaches the popup once; hiding re-enables touches and
	 * detaches it.
	 */
	private void setInfoPopupVisible(boolean b) {
		if (infoPopup == null) {
			infoPopup = new GameInfoPopupActor(this);
		}
		if (b) {
			titleActor.setTouchable(Touchable.disabled);
			if (container.findActor(GameInfoPopupActor.class.getSimpleName()) == null) {
				infoPopup.setVisible(true);
				container.addActor(infoPopup);
			}
		} else {
			titleActor.setTouchable(Touchable.enabled);
			infoPopup.setVisible(false);
			container.removeActor(infoPopup);
		}
	}

	private void initStage() {
		stage = new Stage(0, 0,false);
		stage.setCamera(camera);
		// loadBackground must run before the background is added because it creates
		// backgroundImage; adding it before the title actor keeps it underneath.
		container = new Group();
		container.setName("Container");
		
		//배경화면
		loadBackground();
		
		//배경본새그리기
		container.addActor(backgroundImage);
		
		stage.addActor(container);

		//타이틀본새를 그리는 Actor
		titleActor = new GameTitleActor(this);
	}

	private void addTitleActor() {
		container.addActor(titleActor);
		AdPOPcornLauncher.useBridgeDialogPage(BaseApplication.getAppContext(),false);
	}

	/**
	 * The launch flag is one-shot: when set, a separate push app is opened in a new task if
	 * installed, and the flag is cleared either way. Offline decay runs on every construction.
	 */
	private void checkPushInstall() {
		AppPreferences appPreferences = AppPreferences.getInstance();

		boolean keyPushInstallExcuteCheck = appPreferences.getBoolean("keyPushInstallExcuteCheck", false);
		if (keyPushInstallExcuteCheck) {
			boolean isSmartPush = AppUtils.isPackageInstalled(BaseApplication.getAppContext(), "com.garmenia.smartpush");
			if (isSmartPush) {
				Intent appIntent = new Intent(android.content.Intent.ACTION_VIEW, null);
				appIntent.setComponent(new ComponentName("com.garmenia.smartpush", "com.garmenia.smartpush.PushActivity"));
				appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				MainGame.host.getActivity().startActivity(appIntent);
			}

			appPreferences.putBoolean("keyPushInstallExcuteCheck", false);
		}
		
		GameData.getInstance().applyOfflineDecay();
	}

	private void clearStage() {
		stage.clear();
	}

	/**
	 * Leaves the popup's stored name in place, which onButtonClick reads after this call.
	 */
	private void hideCommonPopup() {
		if (commonPopup != null) {
			titleActor.setTouchable(Touchable.enabled);
			commonPopup.setVisible(false);
			container.removeActor(commonPopup);
		}
	}

	/**
	 * Called from ScreenRunnable; the notice check starts only if the network check passes, and
	 * any exception becomes a printed trace and a long toast.
	 */
	final void requestNotice() {
		Context context = BaseApplication.getAppContext();
		try {
			if (NetworkUtils.checkNetworkWithToast(context, true, null, true)) {
				NoticeChecker checker = NoticeChecker.getInstance();
				checker.setCallback( new NoticeCloseListener(this));
				checker.start(MainGame.host.getActivity(), AppConfig.getNoticeUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, R.string.notice_request_fail_toast, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Draws indices until one differs from the previous index: with a previous 4, a draw of 4
	 * loops again, while a 7 loads title_07.jpg. The old texture is disposed first, and the Image
	 * is created once, then only given a new drawable.
	 */
	private void loadBackground(){
		//현재 배경번호를 이전번호로 저장한다
		int oldIndex = this.backgroundIndex;
		
		//새로운배경화면을 얻기 위하여 반복한다 
		do{
			//1~9범위의 배경그림중에서 임의로 하나 얻는다
			this.backgroundIndex = AppUtils.randomIntInRange(1, 9);	
			//while문안에서 새로운 배경화면을 얻을때까지 반복한다
		}while (this.backgroundIndex == oldIndex);
		
		//이전 배경그림이 있으면 없앤다
		if(backgroundRegion != null){
			backgroundRegion.getTexture().dispose();
		}
		//번호별로 대응한 배경그림을 읽는다
		backgroundRegion = TextureLoader.loadRegionFromPath(String.format("data/textures/title/title_%02d.jpg", this.backgroundIndex));
		
		if(backgroundImage==null){//Image 가 없으면 새롭게 만듬
			backgroundImage = new Image(backgroundRegion);
		}else{ //Image 가 있으면 그림만 바꿈
			backgroundImage.setDrawable(new TextureRegionDrawable(backgroundRegion));
		}
		//전체화면에 채우도록 설정한다
		backgroundImage.setFillParent(true);
	}
	/**
	 * With no texture yet it loads directly; otherwise it only starts a 0.4 second fade-out and
	 * sets fadeInPending, leaving the swap to render.
	 */
	private void fadeBackground() {
		if(backgroundRegion == null){//그림이 없는경우
			loadBackground();
		}else{//그림이 있는경우 그림을 페이드한다
			backgroundImage.addAction(sequence(
					fadeOut(0.4f)));
			fadeInPending = true;
		}
	}
	//코인 체크한다
	private void checkCoinData(){
		
		// Skips the check when offline. A new checker is stored in coinChecker before it starts,
		// because CoinCheckListener reads its errorCount.
		boolean nwStatus = NetworkUtils.checkNetworkWithToast(BaseApplication.getAppContext(), true,
				null, true);
		if (!nwStatus) {
			return;
		}
		coinChecker = new BuyItemErrorChecker();
		coinChecker.setHandler(new CoinCheckListener(this));
		coinChecker.checkBuyItemError();// 코인 에러 체크
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	
	/**
	 * The timer uses Gdx.graphics.getDeltaTime, not the delta argument; past 6 seconds it resets
	 * and fadeBackground runs, so at 60 frames per second a swap starts about every 360 frames.
	 */
	@Override
	public void render(float delta) {
		super.render(delta);

		GLCommon gl = Gdx.gl;
		// 배경색을 지정한다
		gl.glClearColor(1, 1, 1, stage.getRoot().getColor().a);
		// 그려진 화면을 지운다
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		//화면시간을 누적한다
		elapsedTime += Gdx.graphics.getDeltaTime();
		//6초가 지나갔다면
		if(elapsedTime > 6){
			//화면시간을 초기화한다
			elapsedTime = 0;
			//배경을 페이드한다
			fadeBackground();
		}
		//페이드인한다
		if(backgroundImage.getActions().size == 0 && fadeInPending == true){
			// Runs once the fade-out has finished and left the image with no actions; clearing
			// fadeInPending stops a second reload.
			loadBackground();
			backgroundImage.addAction(sequence(
					fadeIn(0.4f)));
			fadeInPending = false;
		}
		// 스테지를 행동시킨다
		stage.act(delta);

		// 스테지를 그린다
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		
		// The container is sized to the screen because the background image fills its parent.
		stage.setViewport(width, height, true);

		container.setWidth(width);
		container.setHeight(height);
	}
	
	@Override
	public void show() {
		super.show();

		Gdx.input.setInputProcessor(stage);

		MainGame.host.getVideoPlayer().setVolume(AppPreferences.getInstance().getFloat("keyVideoSoundVolume", 1.0f));
		
		// A coin error saved by CoinCheckListener takes priority and shows an exit popup with
		// mCloseBackKey off, which isTransparent checks. Otherwise an initialized PointShopLogic
		// triggers the coin check once, and the flag is cleared so later shows skip it.
		if (AppPreferences.getInstance().getBoolean("keyCoinDataErrorCheck", false)) {// 코인 에러체크
			this.showCommonPopup(PopupButtonCount.ONE_BUTTON,
					BaseApplication.getAppContext().getString(R.string.coin_date_error), "exit");
			commonPopup.mCloseBackKey = false;
		} else if (PointShopLogic.getInstance().initialized == true) {
			this.checkCoinData();
			PointShopLogic.getInstance().initialized = false;
		}
		
	}

	@Override
	public void hide() {
		super.hide();
		// Restarts the background timer for the next show.
		elapsedTime = 0;
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	@Override
	public void dispose() {
		super.dispose();

		clearStage();
		
		if(titleActor != null){
			titleActor.dispose();
		}
		stage.dispose();
		stage = null;
		if(backgroundRegion != null){
			backgroundRegion.getTexture().dispose();
			backgroundRegion = null;
		}
		if(infoPopup != null){
			infoPopup.dispose();
			infoPopup = null;
		}

	}

	@Override
	public boolean isLoading() {
		// Posts a do-nothing runnable through libGDX on every call and always reports true.
		Gdx.app.postRunnable(new EmptyRunnable(this));
		return true;
	}

	@Override
	public void onButtonClick(PopupButtonSlot slot, String popupName) {
		// Branches on the name stored on commonPopup, not the popupName argument: LEFT on
		// destroyevent logs and exits, RIGHT on dataclear resets data and shows a cleardataresult
		// popup, and other cases just close.
		hideCommonPopup();
		switch (slot) {
		case LEFT_BUTTON:
			if ("destroyevent".equals(commonPopup.mPopupName)) {
				Analytics.logClickEvent("destroyevent", "LeftButton", 0L);
				MainGame.host.exitGame();
			}
			break;
		case RIGHT_BUTTON:
			if ("dataclear".equals(commonPopup.mPopupName)) {
				GameData.getInstance().resetGame();
				showCommonPopup(PopupButtonCount.ONE_BUTTON,
						BaseApplication.getAppContext().getString(R.string.option_data_clear_result), "cleardataresult");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClose2() {
		
		setInfoPopupVisible(false);
	}

	/**
	 * A visible info popup is closed; a visible common popup is closed only when mCloseBackKey is
	 * true. Either case returns true, and false means no popup was open.
	 */
	@Override
	public boolean isTransparent() {
		if (infoPopup != null && infoPopup.isVisible()) {
			setInfoPopupVisible(false);
			return true;
		}

		if (commonPopup != null && commonPopup.isVisible()) {
			if (commonPopup.mCloseBackKey) {
				hideCommonPopup();
			}
			return true;
		}
		return false;
	}

	/**
	 * Index 0 goes to the opening screen the first time, recording keyShowOpeningCheck, then to
	 * the main screen; 1 shares, 2 shows the info popup, 6 opens presents; others are ignored.
	 */
	@Override
	public void onSelect(int index) {
		
		switch (index) {
		case 0:
		{
			if (AppPreferences.getInstance().getBoolean("keyShowOpeningCheck", false)==false) {
				game.setScreen(new OpeningScreen(game));//오프닝 화면으로 넘어간다
				AppPreferences.getInstance().putBoolean("keyShowOpeningCheck", true);
			} else {
				game.setScreen(new GameMainScreen(game));//메인화면으로 넘어간다
			}
			break;
		}
		case 1:
			MessageUtils.openUrl(AppConfig.getShareUrl(), MainGame.host.getActivity());// 공유하기
			break;

		case 2:
			this.setInfoPopupVisible(true);// 게임정보창을 보인다
			break;
		case 6:
			game.setScreen(new PresentScreen(game,this));// 선물함
			break;
		default:
			break;
		}
		
		
	}
}
