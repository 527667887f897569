/*
 * Renders the main game screen and turns taps on it into click events for a MainClickListener. The
 * constructor builds a bottom actor, the top-bar regions and nine PopupButtons from the shared UI
 * atlas, then loads a click particle effect. draw paints the bottom actor's pre-pass, then the top
 * bar with money, cash, level and experience from GameData, then every button, the bottom actor
 * itself and last the particle effect. The buttons are not stage actors, so input reaches them
 * through a GameMainInputListener attached to this actor, and hit claims every touch point.
 * Time-bar queries, sleep mode and per-frame updates go unchanged to the bottom actor.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.a.progress.PlayTimeStep;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.text.DecimalFormat;

public class GameMainActor extends Actor {
    private TextureAtlas atlas = null;
    private GlobalAssets gameManager = null;

    // 窗口监听器
    private MainClickListener listener = null;

    /**
     * Owns the time bars and sleep mode, and every time-bar method here delegates to it; it is
     * created in setupWidgets only when the UI atlas is loaded.
     */
    GameMainBottomActor bottomActor = null;

    private TextureRegion topbarRegion = null;
    /**
     * Filled part of the experience bar; drawTopBar sets its width again on every frame from the
     * level progress.
     */
    private TextureRegion topbarProcessRegion = null;

    /**
     * Overlay buttons drawn by this actor rather than by the stage; each holds an off and an on
     * region, a hit rectangle and the click method it invokes.
     */
    PopupButton cameraButton = null;
    PopupButton questButton = null;
    PopupButton setupButton = null;
    PopupButton shopButton = null;
    PopupButton achievementButton = null;
    PopupButton dressButton = null;
    PopupButton gameButton = null;
    PopupButton topbarGoShopButton = null;
    PopupButton topbarShopButton = null;

    /**
     * Groups thousands with commas and shows no fraction digits, e.g. 1234567 formats as
     * "1,234,567" and 0 as "0".
     */
    public DecimalFormat mDecimalFormat = null;

    ParticleEffect clickEffect = null;

    public GameMainActor(MainClickListener listener) {
        this.listener = listener;
        this.gameManager = GlobalAssets.getInstance();

        mDecimalFormat = new DecimalFormat("#,##0");

        setupWidgets();

        // The effect is created after setupWidgets and is released only through dispose.
        clickEffect = new ParticleEffect();
        // Loads the effect definition and resolves its images from the data/particle directory.
        clickEffect.load(Gdx.files.internal("data/particle/main_click.p"), Gdx.files.internal("data/particle"));
    }

    private void setupWidgets() {
        atlas = GlobalAssets.getInstance().uiAtlas;
        // Without the atlas no regions or buttons can be built, so only an error is shown and no
        // input listener is added.
        if (atlas == null) {
            MessageUtils.showDefaultError();
        } else {
            bottomActor = new GameMainBottomActor(listener);

            try {
                topbarRegion = TextureLoader.findFlippedRegion(atlas, "topbar");
                topbarProcessRegion = TextureLoader.findFlippedRegion(atlas, "topbar_process");
                // Each click handler is looked up by name through reflection, so the clickXxx
                // methods must stay public and take no arguments; a rename makes getMethod throw
                // and leaves that button and every one built after it unassigned.
                shopButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "icon_shop_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_shop_on"), new Rectangle(9, 60, 72, 63), this
                        .getClass().getMethod("clickShopping"));
                achievementButton = new PopupButton(this,
                        TextureLoader.findFlippedRegion(atlas, "icon_achievement_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_achievement_on"), new Rectangle(8, 135, 79, 68),
                        this.getClass().getMethod("clickAchievement"));
                questButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "icon_quest_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_quest_on"), new Rectangle(16, 212, 64, 64), this
                        .getClass().getMethod("clickQuest"));
                setupButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "icon_setup_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_setup_on"), new Rectangle(13, 288, 67, 67), this
                        .getClass().getMethod("clickSetup"));
                cameraButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "icon_camera_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_camera_on"), new Rectangle(397, 64, 63, 63), this
                        .getClass().getMethod("clickPhotoMovie"));
                dressButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "icon_dressroom_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_dressroom_on"), new Rectangle(390, 147, 84, 54),
                        this.getClass().getMethod("clickDress"));
                gameButton = new PopupButton(this, TextureLoader.findFlippedRegion(atlas, "icon_game_off"),
                        TextureLoader.findFlippedRegion(atlas, "icon_game_on"), new Rectangle(391, 216, 78, 53), this
                        .getClass().getMethod("clickGame"));
                // The two top-bar buttons pass null for the off image and both call clickGoShop;
                // they differ only in their hit rectangles.
                topbarGoShopButton = new PopupButton(this, null,
                        TextureLoader.findFlippedRegion(atlas, "topbar_shopbutton_on"),
                        new Rectangle(295, 5, 31, 31), this.getClass().getMethod("clickGoShop"));
                topbarShopButton = new PopupButton(this, null,
                        TextureLoader.findFlippedRegion(atlas, "topbar_shopbutton_on"),
                        new Rectangle(439, 5, 31, 31), this.getClass().getMethod("clickGoShop"));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                MessageUtils.showUnknownError(e);
            }
            // The input listener is attached even when a handler lookup failed.
            this.addListener(new GameMainInputListener(this));
        }
    }

    public void cancelTimebarPlay(int level) {
        this.bottomActor.cancelTimebarPlay(level);
    }

    /**
     * Each click method sends one MainClickEvent constant to the screen listener; PopupButton
     * calls them reflectively.
     */
    public void clickAchievement() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_ACHIEVEMENT);
    }

    public void clickDress() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_DRESS);
    }

    public void clickGame() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_GAME);
    }

    public void clickGoShop() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_GO_SHOP);
    }

    public void clickPhotoMovie() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_PHOTO_MOVIE);
    }

    public void clickQuest() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_QUEST);
    }

    public void clickSetup() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_SETUP);
    }

    public void clickShopping() {
        listener.onMainClick(MainClickEvent.CLICK_EVENT_SHOPPING);
    }

    public boolean completeUsePointTimebarPlay(int level, int position) {
        return this.bottomActor.completeUsePointTimebarPlay(level, position);
    }

    public boolean completeUseRubyTimebarPlay(int level, int position) {
        return this.bottomActor.completeUseRubyTimebarPlay(level, position);
    }

    /**
     * Only the particle effect is released here; the regions come from the shared GlobalAssets
     * atlas.
     */
    public void dispose() {
        clickEffect.dispose();

    }

    private void drawTopBar(SpriteBatch batch, float parentAlpha) {
        float xx = getX();
        float yy = getY();

        this.gameManager.fontSmall.setColor(Color.WHITE);

        GameData gd = GameData.getInstance();
        batch.draw(this.topbarRegion, xx, yy);

        gameManager.fontSmall.setColor(Color.WHITE);
        // Money and cash are centred in 50-pixel boxes at fixed coordinates, while the level and
        // experience text below are offset by the actor position.
        gameManager.fontSmall.drawMultiLine(batch, mDecimalFormat.format(gd.getGameMoney()), 381, 12, 50,
                HAlignment.CENTER);
        gameManager.fontSmall.drawMultiLine(batch, mDecimalFormat.format(gd.getCash()), 246, 12, 50, HAlignment.CENTER);
        gameManager.fontSmall.setColor(Color.valueOf("b4b4b4"));
        // The level is zero-padded to two digits, e.g. level 7 shows as "07", in grey.
        gameManager.fontSmall.drawMultiLine(batch, String.format("%02d", GameData.getInstance().getLevel()), xx + 45,
                yy + 13, 30, HAlignment.CENTER);
        // The bar is cut to 114 pixels times the progress fraction, e.g. progress 0.25 gives 28.5
        // truncated to 28 pixels; setting it each frame keeps it in step with GameData.
        this.topbarProcessRegion.setRegionWidth((int) (114 * gd.getLevelProgress()));
        batch.draw(this.topbarProcessRegion, xx + 82, yy + 10);

        gameManager.fontSmall.setColor(Color.WHITE);
        // Experience shows as current over required, centred in a 66-pixel box over the bar.
        gameManager.fontSmall.drawMultiLine(batch,
                String.format("%d/%d", Integer.valueOf(gd.getExp()), Integer.valueOf(gd.getNextLevelExp())), xx + 106,
                yy + 12, 66, HAlignment.CENTER);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color col = this.getColor();
        float xx = getX();
        float yy = getY();

        // Tints the batch with the actor colour, its alpha scaled by the parent's, before any
        // region is drawn.
        batch.setColor(col.r, col.g, col.b, col.a * parentAlpha);

        // The call order sets the layering: bottom pre-pass first, then top bar and buttons, then
        // the bottom actor, then the particle effect over everything.
        this.bottomActor.preDraw(batch, parentAlpha);
        drawTopBar(batch, parentAlpha);

        // 这里画专门按键，这些按键是没有添加到STAGE中，直接画出来
        cameraButton.draw(batch, parentAlpha, xx, yy);
        questButton.draw(batch, parentAlpha, xx, yy);
        setupButton.draw(batch, parentAlpha, xx, yy);
        shopButton.draw(batch, parentAlpha, xx, yy);
        achievementButton.draw(batch, parentAlpha, xx, yy);
        dressButton.draw(batch, parentAlpha, xx, yy);
        gameButton.draw(batch, parentAlpha, xx, yy);
        topbarGoShopButton.draw(batch, parentAlpha, xx, yy);
        topbarShopButton.draw(batch, parentAlpha, xx, yy);

        this.bottomActor.draw(batch, parentAlpha);

        // Passing the frame delta both advances and renders the effect, so it only animates while
        // this actor is drawn.
        this.clickEffect.draw(batch, Gdx.graphics.getDeltaTime()); // 点击特效
    }

    public boolean getCheckTimeBarPlaying(int level) {
        return this.bottomActor.getCheckTimeBarPlaying(level);
    }

    /**
     * Reads the bottom actor's field directly instead of calling a method.
     */
    public boolean getSleepMode() {
        return this.bottomActor.mSleepMode;
    }

    public PlayTimeStep getTimeBarData(int level) {
        return this.bottomActor.getTimeBarData(level);
    }

    public String getTimeBarText(int level) {
        return this.bottomActor.getTimeBarText(level);
    }

    public int getTimeBarTimeUsePoint(int level) {
        return this.bottomActor.getTimeBarTimeUsePoint(level);
    }

    /**
     * 这个方法要覆盖掉，所有的地方都能接受到点击事件
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning this for any coordinates makes the actor receive every touch, so taps on the
        // directly drawn buttons and on the rest of the screen all reach GameMainInputListener.
        return this;
    }

    public void saveTimeBarData(int level, int index) {
        this.bottomActor.saveTimeBarData(level, index);
    }

    /**
     * Called when the screen appears so the bottom actor can check sleep mode again.
     */
    public void show() {
        this.bottomActor.checkSleepMode();
    }

    /**
     * Indicate this actor need update
     *
     * @param delta
     */
    public void update(float delta) {
        // Advances only the bottom actor; the top bar reads GameData afresh on each draw.
        this.bottomActor.update(delta);
    }
}
