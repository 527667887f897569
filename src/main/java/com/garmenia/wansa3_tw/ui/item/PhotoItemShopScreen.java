/*
 * Shows a scrollable list of photo items under a title bar and turns item touches into purchase,
 * download and viewing steps. A press on an item stores its index and opens a two-button popup.
 * The popup's name records which flow it belongs to, and onButtonClick reads that name after
 * closing the popup to spend cash, open the store or open the download screen. A release checks
 * that the photo's last page file exists before switching to PhotoItemViewScreen. One
 * CommonPopupActor is reused for every popup, and back goes through isTransparent, which closes an
 * open popup first and otherwise returns to parentScreen.
 */
package com.garmenia.wansa3_tw.ui.item;

import android.annotation.SuppressLint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.LevelTable;
import com.garmenia.wansa3_tw.shopdata.PhotoBookLogic;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.CommonPopupActor;
import com.garmenia.wansa3_tw.ui.common.DefaultTitleActor;
import com.garmenia.wansa3_tw.ui.common.DismissCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCallback;
import com.garmenia.wansa3_tw.ui.common.PopupButtonCount;
import com.garmenia.wansa3_tw.ui.common.PopupButtonSlot;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;

/**
 * 사진 아이템 상점 화면
 */
@SuppressLint("DefaultLocale")
public class PhotoItemShopScreen extends BaseScreen implements PopupButtonCallback, DismissCallback, ItemTouchListener {    
    /**
     * Input processor for this screen; it is set in show, disposed in dispose and null afterwards.
     */
    private Stage stage = null;
    
    /**
     * 콘텐츠를 담는 테이블 
     * 타이틀액터와 플리킹스크롤패널을 담음
     */
    private Table contentTable = null;
    
    /**
     * 스크롤패널 안에 들어가는 테이블 (아이템액터를 담음)
     */
    private Table scrollContentTable = null;
    /**
     * Built in layoutActors around scrollContentTable and placed at y 46, which leaves the band
     * from 0 to 46 to the title actor at y 0.
     */
    private FlipCustomFlickScrollPane scrollPane = null;    // 아이템액터를 담는 스크롤패널    
    /**
     * Atlas for the title and item graphics; this screen owns it and disposes it in dispose.
     */
    private TextureAtlas textureAtlas = null;
    
    private DefaultTitleActor titleActor = null;            // 타이틀 액터
    private PhotoItemShopActor itemActor = null;            // 아이템 액터
    
    /**
     * Created lazily by the first showPopup and reused for every later popup; hidePopup and
     * isTransparent check for null because it does not exist until then.
     */
    private CommonPopupActor popupActor = null;             // 팝업 액터
    
    /**
     * 화면 전환하는 화면을 돌려줄때 필요함
     */
    BaseScreen parentScreen = null;
    
    /**
     * 스크롤패널 사이즈를 동적 조절하기 위해 콘텐츠테이블의 원본 height값을 저장
     */
    private float contentHeight   = 0.0f;
    
    /**
     * 터치한 썸네일 인덱스 (0부터)
     */
    private int selectedIndex  = -1;

    /**
     * 생성자
     * 
     * @param game         : 게임
     * @param parentScreen : 돌아갈 화면
     */
    public PhotoItemShopScreen (BaseGame game, BaseScreen parentScreen) {
        super(game, "PhotoItemShopScreen");
        
        this.parentScreen = parentScreen;
        
        // createActors must run first because layoutActors adds the stage, item actor and title
        // actor that it builds.
        createActors();
        layoutActors();
    }
    
    /**
     * 팝업 엑터 보내기
     * 
     * @param buttonCount : 활성화될 팝업 버튼 타입
     * @param contenttext : 팝업에 표시될 내용
     * @param popupname   : 팝업이름설정
     */
    private void showPopup(PopupButtonCount buttonCount, String contenttext, String popupname) {        
        // The first call builds the popup with this screen as its button callback; later calls
        // reset the same actor's type, defaults and text instead of allocating a new one.
        if (popupActor == null) {
            popupActor = new CommonPopupActor(buttonCount, this, contenttext);
                        
        } else {
            popupActor.setPopupType(buttonCount);
            popupActor.setDefaultValue();
            popupActor.mContentText = contenttext;          
        }
        // onButtonClick later compares this name to choose the action, so it is set on both paths.
        popupActor.mPopupName = popupname;
        
        // The scroll pane takes no touches while a popup is up; hidePopup turns them back on.
        scrollPane.setTouchable(Touchable.disabled);
        
        // The popup is made visible and attached only when contentTable holds no actor named
        // "CommonPopupActor"; otherwise only the fields set above change.
        if (contentTable.findActor("CommonPopupActor") == null) {
            popupActor.setVisible(true);
            contentTable.addActor(popupActor);
        }
    }
    
    /**
     * 액터들을 생성
     */
    private void createActors() {
        // The stage starts at zero size and shares the screen camera; resize sets its viewport.
        stage = new Stage(0, 0, false);
        stage.setCamera(camera);
        
        /*
         * 콘텐츠 테이블/스크롤 콘텐츠 테이블 생성    
         */
        contentTable = new Table();
        scrollContentTable = new Table();    
        
        // The atlas description file and its image folder are both read from internal app assets.
        textureAtlas = new TextureAtlas(
                        Gdx.files.internal("data/textures/photo/item_photo.txt"), Gdx.files.internal("data/textures/photo"));
        
        itemActor = new PhotoItemShopActor(this, textureAtlas);
        titleActor = new DefaultTitleActor(TextureLoader.findFlippedRegion(textureAtlas, "top_photo"),
                                            TextureLoader.findFlippedRegion(textureAtlas, "top_photo_button"),
                                            this,
                                            new Rectangle(417, 0, 54, 45));
    }
    
    /**
     * 액터들을 배치한다.
     */
    private void layoutActors() {
        stage.addActor(contentTable);
                
        scrollPane = new FlipCustomFlickScrollPane(scrollContentTable);
        scrollPane.setY(46);
        contentTable.addActor(scrollPane);    
                
        titleActor.setY(0);
        contentTable.addActor(titleActor);
                
        // The item actor is added before pack so that pack sizes the table to it; contentHeight,
        // read just after, is the full height of the item list, and resize uses it to cap the
        // scroll pane.
        scrollContentTable.row();
        scrollContentTable.add(itemActor);
        scrollContentTable.pack();
        
        contentHeight = scrollContentTable.getHeight();
    }
    
    /**
     * 액터들을 제거한다.
     */
    private void clearActors() {
        // Children are cleared from the innermost container outward, then the stage itself.
        scrollPane.clear();
        contentTable.clear();
        stage.clear();
    }
        
    /**
     * 현재 노출된 팝업을 닫는다.
     */
    private void hidePopup() {
    
        // Does nothing before the first popup exists; otherwise it restores scroll touches and
        // detaches the popup, keeping the actor for reuse.
        if (popupActor != null) {
            scrollPane.setTouchable(Touchable.enabled);
            popupActor.setVisible(false);
            contentTable.removeActor(popupActor);
        }
    }
    
    @Override
    public void onConfirm() {
        // Confirm is handled like back and goes through the same close-popup-or-leave logic.
        isTransparent();
    }
    
    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
    }
    
    @Override
    public void onPress(int index) {
        /*
         * 루비가 충분하면 사진 오픈 팝업, 부족하면 상점 이동 팝업
         */
        if (GameData.getInstance().loadCash() >= 39) {
            showPopup(PopupButtonCount.TWO_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.main_photo_under_level_use_ruby_popup_content),
                    "PHOTO_BUY_POPUP_NAME");
            // Button labels are assigned after showPopup, which calls setDefaultValue on a reused
            // popup, so these values come after that call.
            popupActor.mRightText = BaseApplication.getAppContext().getString(R.string.open);
        } else {
            showPopup(PopupButtonCount.TWO_BUTTON,
                    BaseApplication.getAppContext().getString(R.string.main_photo_under_level_buy_ruby_popup_content),
                    "PHOTO_GO_SHOP_POPUP_NAME");
            popupActor.mRightText = BaseApplication.getAppContext().getString(R.string.move);
        }
        popupActor.mLeftText = BaseApplication.getAppContext().getString(R.string.cancel);
        // The index is kept so that a successful purchase can open the same photo through
        // onRelease.
        selectedIndex = index;
    }
    
    @Override
    public void onButtonClick(PopupButtonSlot slot, String item) {
        // The popup is hidden for every slot, but only the right button acts; mPopupName is still
        // readable because hidePopup only detaches the actor.
        hidePopup();
        
        switch (slot) {
        case RIGHT_BUTTON:
            /**
             * check "photo opening"
             */
            if ("PHOTO_BUY_POPUP_NAME".equals(popupActor.mPopupName)) {
                // Cash is read again at click time, so the check made in onPress is repeated
                // before spending.
                int cash = GameData.getInstance().loadCash();
                
                if (cash >= 39) {
                    /*
                     * open photo
                     */
                    BillingManager.getInstance().buyWithRuby(24); 
                    // After the billing call, 39 is deducted from stored cash; for example 50
                    // becomes 11.
                    GameData.getInstance().setCash(cash - 39);
                                                    
                    // The photo is opened only if an item was pressed and PhotoBookLogic reports
                    // it opened; onRelease then still checks the downloaded files.
                    if ((selectedIndex != -1) && PhotoBookLogic.isOpened()) {          
                        onRelease(selectedIndex);
                    }            
                }
                
            /**
             * checking "move to the store"
             */
            } else if ("PHOTO_GO_SHOP_POPUP_NAME".equals(popupActor.mPopupName)) {
                // This screen is passed as the parent so the item shop can come back here.
                game.setScreen(new ItemShopScreen(game, this)); 
                
            } else if ("download".equals(popupActor.mPopupName))
                {
                    // This screen is passed as the parent, as for the shop screen above.
                    game.setScreen(new DownloadScreen(game, this)); //다운로드화면으로 전환 
                }

            break;
        }
    }
    
    /**
     * Checks for the photo's last page file, named from the index and LevelTable: index 2 with a
     * table value of 6 looks for photo_3/photo03_05.dat. If the file is missing, a popup named
     * "download" offers the download screen; otherwise the viewer opens at this index with the
     * ALL_PHOTO range.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onRelease(int index) {
        /*
         * 사진의 마지막 페이지 파일이 있는지 확인
         */
        if (!DownloadItem.existsInPhotoDir(String.format("photo_%d/photo%02d_%02d.dat",
                                                        index + 1,
                                                        index + 1,
                                                        (LevelTable.getValue(index) - 1)))) {
            /*
             * 다운로드화면으로 진행 확인창
             */
            showPopup(PopupButtonCount.TWO_BUTTON, BaseApplication.getAppContext().
                                                       getString(R.string.download_photo_confirm_popup_content), "download");
            
        } else {
            /*
             * 사진을 보여준다.
             */
            selectedIndex = index;
            game.setScreen(new PhotoItemViewScreen(game, this, PhotoItemRange.ALL_PHOTO, selectedIndex));
            
        }
    }
    
    @Override
    public boolean isTransparent() {
        // Back first closes a visible popup. Only when no popup is showing is the return to
        // parentScreen posted, so it runs from the app's runnable queue rather than inside the
        // current event. The method always returns true.
        if (popupActor != null && popupActor.isVisible()) {
            hidePopup();
            
        } else {
            Gdx.app.postRunnable(new ShopReturnRunnable(this));
        }
        
        return true;
    }
        
    @Override
    public void dispose() {
        super.dispose();
        
        // Actors are cleared off the stage before the item actor, title actor and atlas are
        // released; the stage is disposed last and its fields are set to null.
        clearActors();
        
        if (itemActor != null) {
            itemActor.dispose();
        }
        if (titleActor != null) {
            titleActor.dispose();
        }
        if (textureAtlas != null) {
            textureAtlas.dispose();
            textureAtlas = null;
        }
        
        stage.dispose();
        stage = null;
        scrollPane = null;
        contentTable = null;
    }
    
    @Override
    public void hide() {
        super.hide();
    }
    
    @Override
    public void pause() {
        super.pause();
    }
    
    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);
        
        // The screen is cleared to opaque white before the stage draws, so any area the actors
        // leave uncovered shows white.
        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        stage.act(deltaTime);
        stage.draw();
    }
    
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        
        /*
         * set scroll-panel height
         */
        if (height - 46 > contentHeight) {
            // When the space under the 46-unit title band is larger than the list, height itself
            // becomes contentHeight, so the stage viewport and contentTable below use it too. For
            // example, height 800 and contentHeight 600 give 600 throughout, while height 700 and
            // contentHeight 900 give a 654 scroll area and a 700 stage.
            height = (int) contentHeight;
            scrollContentTable.getParent().setHeight(height);
            
        } else {
            scrollContentTable.getParent().setHeight(height - 46);
        }
        
        scrollContentTable.getParent().setWidth(width);
        
        // The third argument keeps the aspect ratio, and the viewport uses the possibly reduced
        // height.
        stage.setViewport(width, height, true);
        
        contentTable.setWidth(width);
        contentTable.setHeight(height);
    }
    
    @Override
    public void resume() {
        super.resume();
    }
    
    @Override
    public void show() {
        super.show();
        
        // The stage receives input only while this screen is shown, and itemActor.show runs each
        // time the screen becomes visible.
        Gdx.input.setInputProcessor(stage);
                
        itemActor.show();
    }
}
