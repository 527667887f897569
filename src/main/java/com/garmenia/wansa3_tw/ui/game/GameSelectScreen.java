/*
 * Shows the point-game list, a scrollable column of five GameSelectActor entries under a title
 * bar, and turns a chosen entry into a game screen. A selection arrives through onLevelSelected,
 * which checks getRequiredLevel and opens an intro popup tagged with a start name. The popup's
 * button comes back through onButtonClick, which maps that tag to a game index for startGame.
 * startGame checks download files and GameData stats, takes the cost and switches screens, or
 * reuses the one shared popup to offer the shop or a download. isTransparent closes a visible
 * popup first and otherwise returns to previousScreen.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.shopdata.ItemShopDataLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.DefaultTitleActor;
import com.garmenia.wansa3_tw.ui.common.DismissCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.item.ItemShopScreen;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;

/**
 * 게임선택화면
 * 
 */
public class GameSelectScreen extends BaseScreen implements PopupButtonCallback,
        DismissCallback, GameSelectListener {

    /**
     * Screen restored on back; GameSelectBackRunnable reads it directly, so it stays
     * package-visible.
     */
    BaseScreen previousScreen = null;

    private Stage stage = null;
    private Group actorGroup = null;
    private Table gameTable = null;

    private FlipCustomFlickScrollPane scrollPane = null;

    private DefaultTitleActor titleActor = null;
    private CommonPopupActor popupActor = null;

    // 게임선택화면 사용할 텍스처 아틀라스
    private TextureAtlas atlas = null;
    /**
     * Height of the packed game table, refreshed by populateGames; resize compares it with the
     * space left under the 46-pixel title to size the scroll area.
     */
    private float contentHeight = 0f;

    public GameSelectScreen(BaseGame game, BaseScreen screen) {
        super(game, "GameSelectScreen");
        previousScreen = screen;

        ItemShopDataLogic.ensureLoaded();
        // initStage must run before initLayout, which uses the table, group, atlas and title actor
        // that initStage creates.
        initStage();
        initLayout();
    }

    private void initStage() {
        // 게임선택화면에서 사용할 스테이지는 OpenGL과 중계역할인 스프라이트배치(SpriteBatch)가 이미
        // 생성되어있으므로 매개변수로 읽어들인다.

        stage = new Stage(0, 0, false, batch);
        // The stage draws with the inherited batch and camera instead of creating its own.
        stage.setCamera(camera);

        // 액터를 등록할 그룹 생성
        actorGroup = new Group();

        // 게임 버튼 테이블
        gameTable = new Table();
        // 텍스처 아틀라스 생성
        atlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_select.txt"),
                Gdx.files.internal("data/textures/game"));

        // 액터 그룹은 루트 그룹에 붙여줌
        stage.addActor(actorGroup);

        titleActor = new DefaultTitleActor(
                TextureLoader.findFlippedRegion(atlas, "top_pointgame"),
                TextureLoader.findFlippedRegion(atlas, "top_pointgame_button_on"),
                this, new Rectangle(417.0f, 0.0f, 54.0f, 45.0f));
    }

    /**
     * 화면 요소 초기화
     */
    private void initLayout() {
        // The pane is placed 46 pixels down, the same offset resize subtracts for the title.
        scrollPane = new FlipCustomFlickScrollPane(gameTable);
        scrollPane.setY(46f);
        actorGroup.addActor(scrollPane);

        titleActor.setY(0);
        actorGroup.addActor(titleActor);

        // Fills the table and also calls resize(480, 800), so the list is laid out before the
        // first real resize arrives.
        populateGames();
        gameTable.pack();
        contentHeight = gameTable.getHeight();
    }

    /**
     * 게임 액터 채우기
     */
    private void populateGames() {
        // Guard for a call before initStage has built the table.
        if (gameTable == null)
            return;
        // Clearing first lets the list be rebuilt without duplicate rows.
        gameTable.clear();

        // The saved level is read once and handed to every entry.
        int level = GameData.getInstance().loadLevel();

        // Entries go in descending order, index 5 at the top down to index 1 at the bottom, one
        // per row.
        gameTable.row();
        gameTable.add(new GameSelectActor(this, atlas, 5, level));
        gameTable.row();
        gameTable.add(new GameSelectActor(this, atlas, 4, level));
        gameTable.row();
        gameTable.add(new GameSelectActor(this, atlas, 3, level));
        gameTable.row();
        gameTable.add(new GameSelectActor(this, atlas, 2, level));
        gameTable.row();
        gameTable.add(new GameSelectActor(this, atlas, 1, level));

        // 액터를 추가해주고 화면 사이즈에 맞춰 게임목록 영역을 재배열
        gameTable.pack();
        contentHeight = gameTable.getHeight();
        // Lays the list out for a fixed 480 by 800 size; the stage viewport also keeps these
        // values until the next resize.
        resize(480, 800);
    }

    /**
     * 팝업 보여주기
     */
    private void showPopup(PopupButtonCount count, String contentText, String popupTag) {
        // One popup actor is created on first use and then reused; later calls reset its type and
        // default values and replace its text.
        if (popupActor == null) {
            popupActor = new CommonPopupActor(count, this, contentText);
        } else {
            popupActor.setPopupType(count);
            popupActor.setDefaultValue();
            popupActor.mContentText = contentText;
        }

        // The tag is what onButtonClick later receives, so it decides what the popup's buttons do.
        popupActor.mPopupName = popupTag;
        // The list stops taking touches while a popup is up; hidePopup turns them back on.
        scrollPane.setTouchable(Touchable.disabled);

        // 이 화면에 팝업이 보이지 않을 경우에만 팝업을 표시해준다.
        if (actorGroup.findActor("CommonPopupActor") == null) {
            popupActor.setVisible(true);
            actorGroup.addActor(popupActor);
        }
    }

    private void hidePopup() {
        // Before the first showPopup there is nothing to hide, so the scroll pane's touch state is
        // left as it is.
        if (popupActor != null) {
            scrollPane.setTouchable(Touchable.enabled);
            popupActor.setVisible(false);
            actorGroup.removeActor(popupActor);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.ui.common.DismissCallback#onConfirm()
     */
    @Override
    public void onConfirm() {
        // Routes the dismiss callback into the same popup-or-back logic as isTransparent; the
        // returned value is ignored.
        isTransparent();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#isTransparent()
     */
    @Override
    public boolean isTransparent() {
        // A visible popup is closed first, so leaving the screen takes a second request; otherwise
        // GameSelectBackRunnable is posted and the screen switch runs later on the libGDX render
        // thread.
        if (popupActor != null && popupActor.isVisible())
            hidePopup();
        else
            Gdx.app.postRunnable(new GameSelectBackRunnable(this));
        // Reports true whichever branch ran.
        return true;
    }

    /**
     * 레벨 조건
     */
    public static int getRequiredLevel(int gameIndex) {
        int reqLevel = 0;
        // Index 4 needs level 5 and index 5 needs level 10; every other index, unknown ones
        // included, needs 0.
        switch (gameIndex) {
        case 4:
            reqLevel = 5;
            break;
        case 5:
            reqLevel = 10;
            break;
        default:
            reqLevel = 0;
        }
        return reqLevel;
    }

    /**
     * Each index checks its own cost before switching screens; when the cost can't be met, it
     * reopens the popup with a two-button offer instead.
     */
    private void startGame(int gameIndex) {
        GameData gameData = GameData.getInstance();
        // 지금 호출된 시점에 게임머니가 부족한 경우, 팝업을 띄워준다.

        switch (gameIndex) {
        // 가위바위보
        case 4:
            // The file check comes before the stat check, so a missing file costs nothing; the
            // popup's right button with tag download then opens DownloadScreen.
            if (!DownloadItem.existsInVideoDir("game/rps.dat")) {
                showPopup(PopupButtonCount.TWO_BUTTON,
                        BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content),
                        "download");
                return;
            }
            // 가위바위보 실행 조건 먹기, 씻기 확인하고 감소
            if (gameData.loadEat() > 5 && gameData.loadWash() > 10) {
                // Both tests are strict, so eat must be at least 6 and wash at least 11; for
                // example eat 6 and wash 11 become 1 and 1.
                gameData
                        .setEat(gameData.loadEat() - 5);
                gameData
                        .setWash(gameData.loadWash() - 10);
                // The game screen gets this screen as its way back and the shared host from
                // MainGame.
                game.setScreen(new GawibawiboScreen(game, this, MainGame.host));
            } else {
                // Falling short offers the shop; the right button with tag goshop opens
                // ItemShopScreen.
                showPopup(PopupButtonCount.TWO_BUTTON,
                        BaseApplication.getAppContext().getString(R.string.point_game_value_under_go_shop),
                        "goshop");
            }
            break;
        // 홀수/짝수
        case 5:
            if (!DownloadItem.existsInVideoDir("game/oddeven.dat")) {
                showPopup(PopupButtonCount.TWO_BUTTON,
                        BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content),
                        "download");
                return;
            }
            // 홀수/짝수 실행 조건 일하기, 씻기 확인하고 감소
            if (gameData.loadWork() > 5 && gameData.loadWash() > 10) {
                // Same strict test with work in place of eat: work 6 and wash 11 leave 1 and 1.
                gameData.setWork(gameData.loadWork() - 5);
                gameData
                        .setWash(gameData.loadWash() - 10);
                game.setScreen(new GameOddEvenScreen(game, this, MainGame.host));
            } else {
                showPopup(PopupButtonCount.TWO_BUTTON,
                        BaseApplication.getAppContext().getString(R.string.point_game_value_under_go_shop),
                        "goshop");
            }
            break;
        // 정지 버튼 게임
        case 3:
            // Needs at least 10 game money: 9 opens the shop popup, while 10 or more opens
            // GameMainScreen.
            if (gameData.loadGameMoney() < 10) {
                showPopup(
                        PopupButtonCount.TWO_BUTTON,
                        BaseApplication.getAppContext().getString(
                                R.string.point_game_point_under_go_shop),
                        "goshop");
            } else {
                game.setScreen(new GameMainScreen(game, this));
            }
            break;
        // 스마트폰 게임
        case 2:
            // Needs sleep above 10 and joy above 5, then takes 10 and 5; sleep 15 and joy 8 become
            // 5 and 3.
            if (gameData.loadSleep() > 10 && gameData.loadJoy() > 5) {
                gameData.setSleep(gameData.loadSleep() - 10);
                gameData.setJoy(gameData.loadJoy() - 5);
                game.setScreen(new GamePhoneScreen(game, this));
            } else {
                showPopup(PopupButtonCount.TWO_BUTTON,
                        BaseApplication.getAppContext().getString(R.string.point_game_value_under_go_shop),
                        "goshop");
            }
            break;
        // Index 1 and any index not listed above land here.
        default:
            // 플레이에 필요한 게임머니가 부족한 경우, 팝업을 띄워준다.
            if (gameData.loadGameMoney() < 10) {
                showPopup(
                        PopupButtonCount.TWO_BUTTON,
                        BaseApplication.getAppContext().getString(
                                R.string.point_game_point_under_go_shop),
                        "goshop");
            } else {
                // OK, 10의 게임머니를 소모
                gameData.setGameMoney(
                        gameData.loadGameMoney() - 10);
                // For example 25 game money becomes 15 just before the photo screen opens.
                game.setScreen(new GamePhotoScreen(game, this));
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.ui.common.PopupButtonCallback#onButtonClick(com.garmenia.
     * com.garmenia.wansa3_tw.ui.common.PopupButtonSlot, java.lang.String)
     */
    @Override
    public void onButtonClick(PopupButtonSlot slot, String tag) {
        // The popup closes before any action, so a branch that calls showPopup again reuses the
        // same actor and puts it back.
        hidePopup();

        switch (slot) {
        case CENTER_BUTTON:
            // These tags come from the intro popups in onLevelSelected and map back to the indices
            // it switched on.
            if ("photostart".equals(tag)) {
                startGame(1); // 포토
            } else if ("gawibawibostart".equals(tag)) {
                startGame(4); // 가위바위보
            } else if ("phonestart".equals(tag)) {
                startGame(2); // 스마트폰
            } else if ("roulettestart".equals(tag)) {
                startGame(3); // 정지
            } else if ("oddevenstart".equals(tag)) {
                startGame(5); // 홀짝
            }
            break;
        case RIGHT_BUTTON:
            if ("golotte".equals(tag)) {
                // Cash drops by 10 only when at least 10 is held; a balance of 9 stays 9.
                if (GameData.getInstance().loadCash() >= 10)
                    GameData
                            .getInstance().setCash(
                                    GameData.getInstance().loadCash() - 10);
            } else if ("goshop".equals(tag)) {
                game.setScreen(new ItemShopScreen(game, this));
            } else if ("download".equals(tag)) {
                game.setScreen(new DownloadScreen(game, this));
            }
            break;
        // Other slots, and tags such as notice, only close the popup.
        default:
            break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#update(float)
     */
    @Override
    public void update(float delta) {
        super.update(delta);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#render(float)
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        // The screen is cleared to opaque white each frame before the stage draws over it.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        stage.act(delta);
        stage.draw();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#resize(int, int)
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The viewport keeps the aspect ratio for the new size.
        stage.setViewport(width, height, true);

        // If the list is shorter than the screen minus the title, the pane and group take the
        // list's height. Otherwise the pane fills the screen minus the 46-pixel title. For example,
        // at height 800 a 600-high list gives 600, and a 900-high list gives 754.
        if (height - 46 > contentHeight) {
            height = (int)contentHeight;
            gameTable.getParent().setHeight(height);
        } else {
            gameTable.getParent().setHeight(height - 46);
        }
        // The width always follows the screen; only the height depends on contentHeight.
        gameTable.getParent().setWidth(width);
        actorGroup.setWidth(width);
        actorGroup.setHeight(height);

        scrollPane.setTopScroll();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#show()
     */
    @Override
    public void show() {
        super.show();
        // Input goes to this stage only while the screen is shown.
        Gdx.input.setInputProcessor(stage);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#hide()
     */
    @Override
    public void hide() {
        super.hide();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#dispose()
     */
    @Override
    public void dispose() {
        // The stage is disposed before the atlas; the atlas was handed to the title actor and to
        // every GameSelectActor.
        stage.dispose();
        atlas.dispose();
        super.dispose();
    }

    @Override
    public void onLevelSelected(int levelIndex) {
        // The level check comes first: index 5 with a saved level of 9 gets the notice popup, and
        // onButtonClick takes no action for that tag.
        if (getRequiredLevel(levelIndex) > GameData.getInstance().loadLevel()) {
            showPopup(PopupButtonCount.ONE_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.point_game_select_need_level),
                    "notice");
            return;
        }

        switch (levelIndex) {
        case 5: // 홀수/짝수
            // showPopup must run before mTitleText and mCenterText are set, because it creates
            // popupActor on first use; the start tags are acted on only for CENTER_BUTTON.
            showPopup(PopupButtonCount.ONE_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_content_5),
                    "oddevenstart");
            popupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_title_5);
            popupActor.mCenterText = BaseApplication.getAppContext().getString(R.string.start);
            break;
        case 4: // 가위바위보
            showPopup(PopupButtonCount.ONE_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_content_4),
                    "gawibawibostart");
            popupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_title_4);
            popupActor.mCenterText = BaseApplication.getAppContext().getString(R.string.start);
            break;
        case 3: // 정지버튼
            showPopup(PopupButtonCount.ONE_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_content_3),
                    "roulettestart");
            popupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_title_3);
            popupActor.mCenterText = BaseApplication.getAppContext().getString(R.string.start);
            break;
        case 2: // 스마트폰
            showPopup(PopupButtonCount.ONE_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_content_2),
                    "phonestart");
            popupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_title_2);
            popupActor.mCenterText = BaseApplication.getAppContext().getString(R.string.start);
            break;
        // Index 1 and any index not listed above show the photo intro.
        default: // 사진현상
            showPopup(PopupButtonCount.ONE_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_content_1),
                    "photostart");
            popupActor.mTitleText = BaseApplication.getAppContext().getString(R.string.point_game_intro_popup_title_1);
            popupActor.mCenterText = BaseApplication.getAppContext().getString(R.string.start);
            break;
        }
    }

}
