/*
 * Dress shop screen that hosts DressShopActor in a scroll pane under a title bar and turns item
 * clicks into buy, download or equip flows through one reusable popup. onBuy and onDownload store
 * the clicked item in pendingItem and may open a popup tagged buy, goshop or download.
 * onButtonClick acts on the right button according to that tag: it charges cash, or opens
 * DownloadScreen or ItemShopScreen with this screen as their parent. Owned items already in the
 * video directory are equipped at once, and the screen then leaves. Views are built in the
 * constructor and released only in dispose, so hide and a later show keep them.
 */
package com.garmenia.wansa3_tw.ui.dressshop;

import android.content.Context;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.download.DownloadItem;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.a.progress.DressLogic;
import com.garmenia.wansa3_tw.a.progress.QuestLogic;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.shopdata.GiftData;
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
 * <h3>Class Name</h3>
 * DressShopScreen
 */
public class DressShopScreen extends BaseScreen
        implements PopupButtonCallback, DismissCallback, DressShopItemListener {

    private Stage stage = null;

    private Table container = null;

    private Table itemTable = null;

    private FlipCustomFlickScrollPane scrollPane = null;
    private DressShopActor dressShopActor = null;

    private DefaultTitleActor titleActor = null;
    private CommonPopupActor popupActor = null;   // 다운로드 및 구입 여부 팝업창..

    private TextureAtlas atlas = null;

    /**
     * Package-visible so DressShopBackRunnable can switch back to it.
     */
    BaseScreen parentScreen = null;

    /**
     * Packed height of the item table, recorded once in layoutViews and used by resize to cap the
     * scroll area.
     */
    private float itemTableHeight = 0.0f;

    /**
     * Cost of the item from the latest onBuy, checked against cash again when the purchase is
     * confirmed.
     */
    private int price = 0;
    /**
     * Item from the latest click; cleared after equipping and when sending the player to the item
     * shop.
     */
    private GiftData pendingItem = null;

    /**
     * Played when an owned, already downloaded dress is equipped.
     */
    private Sound changeSound = null;

    public DressShopScreen(BaseGame game, BaseScreen parent) {
        super(game, "DressShopScreen");

        this.parentScreen = parent;

        initViews();
        layoutViews();
    }

    /**
     * Reuses a single popup: the first call creates it, and later calls reset its type, defaults
     * and text. Scrolling is disabled while it shows, and the name lookup keeps it from being
     * added twice. Example: a buy popup replaced by goshop keeps the same actor with new text and
     * a new tag.
     */
    private void showPopup(final PopupButtonCount popupCount, String content, String tag) {
        if (popupActor == null) {
            popupActor = new CommonPopupActor(popupCount, this, content);
        } else {
            popupActor.setPopupType(popupCount);
            popupActor.setDefaultValue();
            popupActor.mContentText = content;
        }

        // The tag comes back to onButtonClick and selects the action.
        popupActor.mPopupName = tag;
        scrollPane.setTouchable(Touchable.disabled);
        if (container.findActor("CommonPopupActor") == null) {
            popupActor.setVisible(true);
            container.addActor(popupActor);
        }
    }

    /**
     * Initialize view
     */
    private void initViews() {
        stage = new Stage(0, 0, false);
        stage.setCamera(camera);

        container = new Table();
        container.setName("Container");

        itemTable = new Table();
        itemTable.setName("ItemTable");

        // One atlas supplies the regions for both the shop actor and the title bar.
        atlas = new TextureAtlas(
                Gdx.files.internal("data/textures/item/dress_shop.txt")
                , Gdx.files.internal("data/textures/item"));
        dressShopActor = new DressShopActor(this, atlas);
        // The rectangle is the title button's hit area, 54 by 45 at x 417.
        titleActor = new DefaultTitleActor(
                TextureLoader.findFlippedRegion(atlas, "top_dressroom")
                , TextureLoader.findFlippedRegion(atlas, "top_dressroom_button")
                , this
                , new Rectangle(417.0f, 0, 54.0f, 45.0f));

        this.changeSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/dress_change.mp3", Files.FileType.Internal));
    }

    private void layoutViews() {
        stage.addActor(container);

        // 아이템 목록은 스크롤이 가능해야 함.
        scrollPane = new FlipCustomFlickScrollPane(itemTable);
        // The list starts 46 units down, leaving room for the title actor at y 0; resize subtracts
        // the same 46.
        scrollPane.setY(46.0f);

        container.addActor(scrollPane);

        titleActor.setY(0.0f);
        container.addActor(titleActor);

        itemTable.row();
        itemTable.add(dressShopActor);

        // Packing gives the table its preferred height, which is recorded once for resize.
        itemTable.pack();
        itemTableHeight = itemTable.getHeight();
    }

    /**
     * Called only from dispose; removes every actor from the scroll pane, container and stage.
     */
    private void clearViews() {
        scrollPane.clear();
        container.clear();
        stage.clear();
    }

    /**
     * Turns scrolling back on and detaches the popup, but keeps it for the next showPopup.
     */
    private void hidePopup() {
        if (popupActor != null) {
            this.scrollPane.setTouchable(Touchable.enabled);
            popupActor.setVisible(false);
            container.removeActor(popupActor);
        }
    }

    /**
     * A file missing from the video directory needs a download, which is confirmed through the
     * download popup. A file already present is equipped through DressLogic.setMainFile, and the
     * screen then leaves through isTransparent.
     */
    private void  tryDownloadItem() {
        if (this.pendingItem != null) {
            if (!DownloadItem.existsInVideoDir(this.pendingItem.filePath)) {
                showPopup(PopupButtonCount.TWO_BUTTON
                        , BaseApplication.getAppContext().getString(R.string.download_confirm_popup_content)
                        , "download");
            } else {
                // 다운로드 되어 있으면 변경하고 이전 화면으로.
                changeSound.play(AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1.0f));
                DressLogic.setMainFile(this.pendingItem.filePath);

                // Cleared before leaving so that a later visit starts with no item chosen.
                this.pendingItem = null;
                // No popup is visible on this path, so this posts the return to the parent screen.
                isTransparent();
            }
        }
    }

    @Override
    public void onConfirm() {
        // Acts like back: it closes an open popup, otherwise it leaves the screen.
        isTransparent();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
    }

    @Override
    public void onBuy(int position, GiftData dressItem) {
        Context context = BaseApplication.getAppContext();

        // position comes from DressShopActor as a display position and is used below as the
        // DressLogic index for the cost and the name.
        this.pendingItem = dressItem;

        // 일단 구매를 위한 팝업창 메시지
        this.price = DressLogic.getDressCost(position);
        // This cash check only chooses which popup to show; onButtonClick checks again before
        // charging. Example: cost 30 with 25 cash opens goshop.
        if (GameData.getInstance().loadCash() >= this.price) {
            // 구매하면 됨.
            showPopup(PopupButtonCount.TWO_BUTTON
                    , String.format(context.getString(R.string.dressshop_video_buy_popup_content)
                            , DressLogic.getDressItemName(position), this.price)
                    , "buy");
        } else {
            // 구매 못하는 이유는 cash 때문임.
            showPopup(PopupButtonCount.TWO_BUTTON
                    , context.getString(R.string.dressshop_video_buy_fail_need_cash_content)
                    , "goshop");
        }
    }

    @Override
    public void onButtonClick(PopupButtonSlot button, String tag) {
        // The popup is hidden before any action, so a popup shown again below starts from a reset
        // state.
        hidePopup();
        switch (button) {
            // The left and center buttons only dismiss the popup.
            case LEFT_BUTTON:
                break;
            case CENTER_BUTTON:
                break;
            case RIGHT_BUTTON:
                Context context = BaseApplication.getAppContext();

                if ("buy".equals(tag)
                        || "buyall".equals(tag)) {
                    // 구매하는 경우인데, 일단 보유 캐쉬가 충분한지 여부를 따진다.
                    if (GameData.getInstance().loadCash() >= this.price) {
                        // The purchase is sent with the item code, then cash is reduced locally by
                        // the price; with 100 cash and price 30, 70 is stored.
                        BillingManager.getInstance().buyWithRuby(this.pendingItem.code);

                        // 차감처리
                        GameData.getInstance().setCash(GameData.getInstance().loadCash() - this.price);
                        // 리프레시 처리.
                        this.dressShopActor.refresh();
                        MessageUtils.showToast(context.getString(R.string.dressshop_video_buy_success));
                        // 아이템 구매시 퀘스트 처리
                        QuestLogic.checkQuestCompletion(12);
                        QuestLogic.checkQuestCompletion(18);
                        QuestLogic.checkQuestCompletion(27);

                    } else {
                        // 구매 실패로 cash 충전 화면으로..
                        showPopup(PopupButtonCount.TWO_BUTTON
                                , context.getString(R.string.dressshop_video_buy_fail_need_cash_content)
                                , "goshop");
                    }
                } else if ("download".equals(tag)) {
                    // This screen is passed as the parent, so DownloadScreen returns here when it
                    // finishes.
                    this.game.setScreen(new DownloadScreen(this.game, this));
                } else if ("goshop".equals(tag)) {
                    // 상점으로 다시 가야함.
                    this.pendingItem = null;
                    // The item shop also gets this screen as its parent screen.
                    this.game.setScreen(new ItemShopScreen(this.game, this));
                }
                break;
        }
    }

    @Override
    public void onDownload(int position, GiftData dressItem) {
        // Reached for owned items; tryDownloadItem then chooses between downloading the file and
        // equipping it.
        this.pendingItem = dressItem;
        tryDownloadItem();
    }

    @Override
    public boolean isTransparent() {
        // Back first closes a visible popup; only when none is showing does it post the return to
        // the parent, and it reports true in both cases.
        if (popupActor != null && popupActor.isVisible()) {
            hidePopup();
        } else {
            Gdx.app.postRunnable(new DressShopBackRunnable(this));
        }

        return true;
    }

    @Override
    public void dispose() {
        // Releases what the constructor built; stage, scrollPane and container are nulled, so
        // render and resize must not run after this.
        super.dispose();
        clearViews();

        if (dressShopActor != null) {
            dressShopActor.dispose();
        }
        if (titleActor != null) {
            titleActor.dispose();
        }
        if (changeSound != null) {
            changeSound.dispose();
            changeSound = null;
        }

        stage.dispose();
        stage = null;
        scrollPane = null;
        container = null;
    }

    /**
     * Views are kept on hide so the screen can be shown again when DownloadScreen or
     * ItemShopScreen returns to it.
     */
    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        // Clear screen and set screen color.
        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The stage is not null-checked here, so render depends on dispose not having run.
        stage.act(deltaTime);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        stage.setViewport(width, height, true);

        // height이 너무 크면 적용하지 말고, itemTableHeight 만큼만 적용

        if (height > itemTableHeight) {
            // A screen taller than the table caps both the scroll area and the container at the
            // table height; for example, a table of 800 on a 1000-high screen gives 800 for both.
            // Otherwise only the scroll area loses the 46-unit offset.
            height = (int) itemTableHeight;
            itemTable.getParent().setHeight(height);
        } else {
            itemTable.getParent().setHeight(height - 46);
        }

        itemTable.getParent().setWidth(width);

        container.setWidth(width);
        container.setHeight(height);

    }

    @Override
    public void show() {
        super.show();

        // Input is handed back to this stage every time the screen is shown, including on return
        // from a child screen.
        Gdx.input.setInputProcessor(stage);
    }
}
