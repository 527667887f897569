/*
 * Drives a download flow as a scene2d actor: a DownloadState field selects which popup draw
 * renders and how buttons and back presses act, and setState is where it changes, loading the
 * atlas and localized strings each popup needs the first time. Each frame, draw ends with update,
 * which posts the DownloadPoller to the render thread while the state is DOWNLOAD_FILE_CHECK or
 * DOWNLOAD_COPY_FILE; the poller asks the shared FileDownloader which files are missing and moves
 * on to a storage check, a network check or finishing. The FileDownloader reports back through the
 * DownloadListener callbacks, which set the bar width and the success, error or pause state.
 */
package com.garmenia.wansa3_tw.ui.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.android.StorageUtils;
import com.garmenia.android.NetworkUtils;
import com.garmenia.android.logging.Log2;
import com.garmenia.download.DownloadConfig;
import com.garmenia.download.DownloadError;
import com.garmenia.download.DownloadListener;
import com.garmenia.download.FileDownloader;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.DownloadManifest;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

import java.util.ArrayList;

/**
 * Responsible for assets downloading of screen.
 */
public class DownloadActor extends Actor implements DownloadListener {
    /**
     * Loaded by loadAtlas on the first setState to a state other than file check or copy; null
     * means not loaded yet or already disposed.
     */
    private TextureAtlas atlas;
    /**
     * Loaded in initialize rather than from the atlas, because the file check and copy states
     * never call loadAtlas.
     */
    private TextureRegion dateCheckPopup;
    /**
     * Loaded only when firstCopyCheck is true; draw reads it and dateCheckRect2 only in that case.
     */
    private TextureRegion dateCheckPopup2;
    private Rectangle dateCheckRect;
    private Rectangle dateCheckRect2;
    private TextureRegion popupDown;
    private TextureRegion popupPause;
    private TextureRegion popupComplete;
    private TextureRegion popupError2;
    private TextureRegion popupError1;
    /**
     * Frame of the taller popup used before start and during download; its buttons take its last
     * 64 units, since 258 + 64 = 322, the height.
     */
    private Rectangle popupRect;
    /**
     * Frame of the pause, error and complete popups; the confirm button takes its last 64 units,
     * as 178 + 64 = 242.
     */
    private Rectangle bottomRect;
    /**
     * Shared region whose width draw overwrites with progressWidth each frame in the download
     * state.
     */
    private TextureRegion popupBar;
    /**
     * These buttons stay null until loadAtlas builds them, so only states entered through setState
     * after loadAtlas draw them.
     */
    PopupButton startButton;
    PopupButton pauseButton;
    PopupButton confirmButton;
    /**
     * Index i holds the image for digit i, so a digit value can index the list directly.
     */
    private ArrayList<TextureRegion> numberImages;
    private TextureRegion numberSlash;
    /**
     * Bar width from 0 for no progress to 372 for 100 percent, set by the progress callback.
     */
    private int progressWidth;
    /**
     * Counts entries into the file check state through setState; it goes back to zero only when an
     * error popup is confirmed or when it reaches 3.
     */
    private int checkCount;
    /**
     * True until dispose stores false in preferences; while true the copy state shows the
     * first-time popup and startDownload passes 125 instead of 100.
     */
    private boolean firstCopyCheck;
    private String loadingContent;
    private String firstLoadingTitle;
    private String firstLoadingContent;
    private String confirmTitle;
    private String confirmSubtitle;
    private String restartInfo;
    private String storageLowInfo;
    private String networkErrorInfo;
    private String completeInfo;
    /**
     * previousState keeps the state held before the last change; the poller reads it to tell a
     * resume after a pause from a fresh check.
     */
    DownloadState state;
    DownloadState previousState;
    /**
     * Built by initDownloadFile during construction, so it is set before any state logic runs.
     */
    FileDownloader downloadManager;
    DownloadCallback screen;
    /**
     * One poller instance, posted again on each qualifying frame.
     */
    Runnable updateTask;

    public DownloadActor(DownloadCallback screen) {
        this.atlas = null;
        this.dateCheckPopup = null;
        this.dateCheckPopup2 = null;
        this.popupDown = null;
        this.popupPause = null;
        this.popupComplete = null;
        this.popupError2 = null;
        this.popupError1 = null;
        this.popupBar = null;
        this.popupRect = null;
        this.bottomRect = null;
        this.dateCheckRect = null;
        this.dateCheckRect2 = null;
        this.confirmButton = null;
        this.startButton = null;
        this.pauseButton = null;
        this.numberImages = null;
        this.numberSlash = null;
        this.progressWidth = 0;
        this.screen = null;
        this.checkCount = 0;
        this.firstCopyCheck = false;
        this.loadingContent = null;
        this.firstLoadingTitle = null;
        this.firstLoadingContent = null;
        this.confirmTitle = null;
        this.confirmSubtitle = null;
        this.restartInfo = null;
        this.storageLowInfo = null;
        this.networkErrorInfo = null;
        this.completeInfo = null;
        // The start state is set directly, not through setState, so the first check does not count
        // toward checkCount and loads no atlas.
        this.state = DownloadState.DOWNLOAD_FILE_CHECK;
        this.previousState = DownloadState.DOWNLOAD_FILE_CHECK;
        this.downloadManager = null;
        this.updateTask = new DownloadPoller(this);
        this.screen = screen;
        initialize();
    }

    /**
     * Prepares what the new popup needs before storing the state: the atlas for every state except
     * file check and copy, and each message string only on first entry. Entering
     * DOWNLOAD_COPY_FILE starts the check thread before the state field changes.
     */
    final void setState(DownloadState newState) {
        if (newState != DownloadState.DOWNLOAD_FILE_CHECK && newState != DownloadState.DOWNLOAD_COPY_FILE) {
            loadAtlas();
        }
        switch (newState) {
            case DOWNLOAD_BEFORE_START:
                if (this.confirmTitle == null) {
                    this.confirmTitle = BaseApplication.getAppContext().getString(R.string.download_confirm_title);
                    this.confirmSubtitle = BaseApplication.getAppContext().getString(R.string.download_confirm_subtitle);
                }
                break;
            case DOWNLOAD_PAUSE:
                if (this.restartInfo == null) {
                    this.restartInfo = BaseApplication.getAppContext().getString(R.string.download_restart_info);
                    break;
                }
                break;
            case DOWNLOAD_STORAGE_LOW_ERROR:
                if (this.storageLowInfo == null) {
                    this.storageLowInfo = BaseApplication.getAppContext().getString(R.string.download_need_storge_info);
                    break;
                }
                break;
            case DOWNLOAD_NETWORK_ERROR:
            case DOWNLOAD_NETWORK_NOT_CONNECT_ERROR:
                if (this.networkErrorInfo == null) {
                    this.networkErrorInfo = BaseApplication.getAppContext().getString(R.string.download_network_disconnect_info);
                    break;
                }
                break;
            case DOWNLOAD_COMPLETE:
                if (this.completeInfo == null) {
                    this.completeInfo = BaseApplication.getAppContext().getString(R.string.download_complete_info);
                    break;
                }
                break;
            case DOWNLOAD_COPY_FILE:
                startDownload();
                break;
            case DOWNLOAD_FILE_CHECK:
                // Every third entry since the last reset is redirected to the start popup; for
                // example pausing and confirming three times gives counts 1, 2 and 3, and the
                // third shows DOWNLOAD_BEFORE_START instead of rechecking. The recursive call
                // stores the state, so this call returns before the assignment below.
                this.checkCount++;
                if (this.checkCount >= 3) {
                    this.checkCount = 0;
                    setState(DownloadState.DOWNLOAD_BEFORE_START);
                    return;
                }
                break;
        }
        this.previousState = this.state;
        this.state = newState;
    }

    private void initialize() {
        initDownloadFile();
        // A missing preference reads as true, so a first run shows the first-time popup.
        this.firstCopyCheck = AppPreferences.getInstance().getBoolean("keyFirstCopyFileCheck", true);
        this.dateCheckPopup = TextureLoader.loadRegionFromHandle(Gdx.files.internal("data/textures/download/popup_datecheck.png"));
        this.dateCheckRect = new Rectangle(19.0f, 339.0f, 442.0f, 122.0f);
        if (this.firstCopyCheck) {
            this.dateCheckPopup2 = TextureLoader.loadRegionFromHandle(Gdx.files.internal("data/textures/download/popup_datecheck2.png"));
            this.dateCheckRect2 = new Rectangle(19.0f, 312.0f, 442.0f, 175.0f);
        }
        this.loadingContent = BaseApplication.getAppContext().getString(R.string.loading_popup_content);
        if (this.firstCopyCheck) {
            this.dateCheckPopup2 = TextureLoader.loadRegionFromHandle(Gdx.files.internal("data/textures/download/popup_datecheck2.png"));
            this.dateCheckRect2 = new Rectangle(19.0f, 312.0f, 442.0f, 175.0f);
            // The first-time title and content are loaded only in this case, matching the only
            // branch of draw that uses them.
            this.firstLoadingTitle = BaseApplication.getAppContext().getString(R.string.first_loading_popup_title);
            this.firstLoadingContent = BaseApplication.getAppContext().getString(R.string.first_loading_popup_content);
        }
        // Touches reach this listener from anywhere, because hit returns this actor for every
        // point.
        addListener(new DownloadTouchListener(this));
    }

    /**
     * The body runs only while atlas is null, so repeated setState calls share one atlas; after
     * dispose clears it, the next qualifying setState loads it again.
     */
    private void loadAtlas() {
        if (this.atlas == null) {
            this.atlas = new TextureAtlas(Gdx.files.internal("data/textures/download/download.txt"), Gdx.files.internal("data/textures/download"));
            this.popupRect = new Rectangle(19.0f, 239.0f, 442.0f, 322.0f);
            this.bottomRect = new Rectangle(19.0f, 279.0f, 442.0f, 242.0f);
            try {
                // Each button is bound by reflection to a no-argument method of this class;
                // getMethod finds only public methods, so the click handlers must stay public
                // under these names, or NoSuchMethodException is caught and an error message
                // shown.
                this.confirmButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(this.atlas, "confirm"), new Rectangle(this.bottomRect.x, this.bottomRect.y + 178.0f, 442.0f, 64.0f), getClass().getMethod("clickConfirmButton"));
                this.startButton = new PopupButton(this, null, TextureLoader.findFlippedRegion(this.atlas, "popup_down_button_start"), new Rectangle(this.popupRect.x, this.popupRect.y + 258.0f, 442.0f, 64.0f), getClass().getMethod("clickDownloadStartButton"));
                this.pauseButton = new PopupButton(this, TextureLoader.findFlippedRegion(this.atlas, "popup_down_button_pause_off"), TextureLoader.findFlippedRegion(this.atlas, "popup_down_button_pause_on"), new Rectangle(this.popupRect.x, this.popupRect.y + 258.0f, 442.0f, 64.0f), getClass().getMethod("clickDownloadPauseButton"));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                MessageUtils.showUnknownError(e);
            }
            this.popupDown = TextureLoader.findFlippedRegion(this.atlas, "popup_down");
            this.popupComplete = TextureLoader.findFlippedRegion(this.atlas, "popup_down_complete");
            this.popupBar = TextureLoader.findFlippedRegion(this.atlas, "popup_down_bar");
            this.popupPause = TextureLoader.findFlippedRegion(this.atlas, "popup_down_pause");
            this.popupError2 = TextureLoader.findFlippedRegion(this.atlas, "popup_down_2_error");
            this.popupError1 = TextureLoader.findFlippedRegion(this.atlas, "popup_down_1_error");
            loadNumberImages();
        }
    }

    private void loadNumberImages() {
        this.numberImages = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Looks up regions named num_0_image through num_9_image in order.
            this.numberImages.add(TextureLoader.findFlippedRegion(this.atlas, String.format("num_%d_image", i)));
        }
        this.numberSlash = TextureLoader.findFlippedRegion(this.atlas, "num_slash");
    }

    /**
     * Turns on the screen's loading display, with 125 on the first run and 100 afterwards, then
     * hands the check to a DownloadCheckThread built with this actor.
     */
    private void startDownload() {
        if (this.firstCopyCheck) {
            this.screen.setLoading(true, 125.0f);
        } else {
            this.screen.setLoading(true, 100.0f);
        }
        new DownloadCheckThread(this).start();
    }

    /**
     * Free space is read from external storage in verbose mode and from internal storage
     * otherwise, the same choice initDownloadFile makes for useExternalStorage. The test is
     * strict, so free space exactly equal to missingBytes also leads to the storage error.
     */
    final void checkStorageAndCopy() {
        if (AppConfig.verboseMode) {
            if (this.downloadManager.missingBytes < StorageUtils.getExternalAvailableBytes()) {
                setState(DownloadState.DOWNLOAD_COPY_FILE);
                return;
            } else {
                setState(DownloadState.DOWNLOAD_STORAGE_LOW_ERROR);
                return;
            }
        }
        if (this.downloadManager.missingBytes < StorageUtils.getInternalAvailableBytes()) {
            setState(DownloadState.DOWNLOAD_COPY_FILE);
        } else {
            setState(DownloadState.DOWNLOAD_STORAGE_LOW_ERROR);
        }
    }

    /**
     * The state becomes DOWNLOAD_PROCESS before the download starts, so a callback that changes
     * the state during startDownload is not overwritten here.
     */
    final void checkNetworkAndStart() {
        if (!NetworkUtils.checkNetwork(BaseApplication.getAppContext(), false, null)) {
            setState(DownloadState.DOWNLOAD_NETWORK_NOT_CONNECT_ERROR);
            return;
        }
        setState(DownloadState.DOWNLOAD_PROCESS);
        // Resets the shown counter so each start or resume counts from zero.
        this.downloadManager.completedCount = 0;
        this.downloadManager.startDownload();
    }

    /**
     * Confirming an error clears checkCount, so a retry never lands on the start popup; confirming
     * a pause does not, so repeated pause cycles count toward the redirect in setState.
     * DOWNLOAD_COMPLETE finishes the screen and other states ignore the click.
     */
    public void clickConfirmButton() {
        switch (this.state) {
            case DOWNLOAD_STORAGE_LOW_ERROR:
            case DOWNLOAD_NETWORK_ERROR:
            case DOWNLOAD_NETWORK_NOT_CONNECT_ERROR:
                this.checkCount = 0;
                setState(DownloadState.DOWNLOAD_FILE_CHECK);
                return;
            case DOWNLOAD_PAUSE:
                setState(DownloadState.DOWNLOAD_FILE_CHECK);
                return;
            case DOWNLOAD_COMPLETE:
                this.screen.onFinish();
                return;
            default:
                return;
        }
    }

    /**
     * Same steps as a back press during the download: cancel, then show the pause popup.
     */
    public void clickDownloadPauseButton() {
        this.downloadManager.cancel();
        setState(DownloadState.DOWNLOAD_PAUSE);
    }

    public void clickDownloadStartButton() {
        checkNetworkAndStart();
    }

    /**
     * Draws completed / missing as digit images at fixed slots 25 units apart, covering up to
     * three digits per number.
     */
    public void darwDownloadNumber(SpriteBatch batch) {
        int offsetX = 0;
        int currentCount = this.downloadManager.completedCount;
        // The completed count is right-aligned in slots at 136, 161 and 186. For 105 the hundreds
        // digit 1 goes at 136, the remainder 5 is below 10, so a 0 fills 161, and 5 lands at 186.
        if (currentCount >= 100) {
            batch.draw(this.numberImages.get(currentCount / 100), this.popupRect.x + 136.0f, this.popupRect.y + 195.0f);
            currentCount %= 100;
            if (currentCount < 10) {
                batch.draw(this.numberImages.get(0), this.popupRect.x + 161.0f, this.popupRect.y + 195.0f);
            }
        }
        if (currentCount >= 10) {
            batch.draw(this.numberImages.get(currentCount / 10), this.popupRect.x + 161.0f, this.popupRect.y + 195.0f);
            currentCount %= 10;
        }
        batch.draw(this.numberImages.get(currentCount), this.popupRect.x + 186.0f, this.popupRect.y + 195.0f);
        batch.draw(this.numberSlash, this.popupRect.x + 216.0f, this.popupRect.y + 195.0f);
        // The missing count is left-aligned from 246, with offsetX growing by 25 per digit drawn:
        // 105 gives 1 at 246, 0 at 271, 5 at 296, and 42 gives 4 at 246 and 2 at 271.
        int currentCount2 = this.downloadManager.missingCount;
        if (currentCount2 >= 100) {
            batch.draw(this.numberImages.get(currentCount2 / 100), this.popupRect.x + 246.0f + 0, this.popupRect.y + 195.0f);
            offsetX = 0 + 25;
            currentCount2 %= 100;
            if (currentCount2 < 10) {
                batch.draw(this.numberImages.get(0), this.popupRect.x + 246.0f + 25, this.popupRect.y + 195.0f);
                offsetX += 25;
            }
        }
        if (currentCount2 >= 10) {
            batch.draw(this.numberImages.get(currentCount2 / 10), this.popupRect.x + 246.0f + offsetX, this.popupRect.y + 195.0f);
            currentCount2 %= 10;
            offsetX += 25;
        }
        batch.draw(this.numberImages.get(currentCount2), this.popupRect.x + 246.0f + offsetX, this.popupRect.y + 195.0f);
    }

    /**
     * Stores the first-copy flag as false so later runs skip the first-time popup, frees the
     * atlas, and cancels the downloader if a download is running.
     */
    public void dispose() {
        if (this.firstCopyCheck) {
            this.firstCopyCheck = false;
            AppPreferences.getInstance().putBoolean("keyFirstCopyFileCheck", false);
        }
        if (this.atlas != null) {
            this.atlas.dispose();
            this.atlas = null;
        }
        switch (this.state) {
            case DOWNLOAD_PROCESS:
                this.downloadManager.cancel();
                return;
            default:
                return;
        }
    }

    /**
     * Multiplies the actor's alpha by parentAlpha on the batch, then draws the popup, text and
     * button of the current state. Buttons receive the actor's x and y, while popups are placed by
     * their own rectangles.
     */
    @Override
    public void draw(SpriteBatch spriteBatch, float parentAlpha) {
        Color color = getColor();
        float x = getX();
        float y = getY();
        spriteBatch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        switch (this.state) {
            case DOWNLOAD_FILE_CHECK:
                spriteBatch.draw(this.dateCheckPopup, this.dateCheckRect.x, this.dateCheckRect.y);
                GlobalAssets.getInstance().fontLarge.setColor(Color.WHITE);
                GlobalAssets.getInstance().fontLarge.drawMultiLine(spriteBatch, this.loadingContent, this.dateCheckRect.x + 20.0f, this.dateCheckRect.y + 38.0f, 402.0f, BitmapFont.HAlignment.CENTER);
                break;
            case DOWNLOAD_COPY_FILE:
                // The first-time popup replaces the usual check popup only while firstCopyCheck is
                // still true; each branch breaks, so nothing falls through to the next case.
                if (!this.firstCopyCheck) {
                    spriteBatch.draw(this.dateCheckPopup, this.dateCheckRect.x, this.dateCheckRect.y);
                    GlobalAssets.getInstance().fontLarge.setColor(Color.WHITE);
                    GlobalAssets.getInstance().fontLarge.drawMultiLine(spriteBatch, this.loadingContent, this.dateCheckRect.x + 20.0f, this.dateCheckRect.y + 38.0f, 402.0f, BitmapFont.HAlignment.CENTER);
                    break;
                } else {
                    spriteBatch.draw(this.dateCheckPopup2, this.dateCheckRect2.x, this.dateCheckRect2.y);
                    GlobalAssets.getInstance().fontSmall.setColor(Color.WHITE);
                    GlobalAssets.getInstance().fontSmall.draw(spriteBatch, this.firstLoadingTitle, this.dateCheckRect2.x + 22.0f, this.dateCheckRect2.y + 26.0f);
                    GlobalAssets.getInstance().fontSmall.setColor(Color.WHITE);
                    GlobalAssets.getInstance().fontSmall.drawWrapped(spriteBatch, this.firstLoadingContent, this.dateCheckRect2.x + 35.0f, this.dateCheckRect2.y + 76.0f, 360.0f, BitmapFont.HAlignment.LEFT);
                    break;
                }
            case DOWNLOAD_BEFORE_START:
                spriteBatch.draw(this.popupDown, this.popupRect.x, this.popupRect.y);
                this.startButton.draw(spriteBatch, parentAlpha, x, y);
                GlobalAssets.getInstance().fontLarge.setColor(Color.BLACK);
                GlobalAssets.getInstance().fontLarge.drawWrapped(spriteBatch, this.confirmTitle, this.popupRect.x + 20.0f, this.popupRect.y + 75.0f, 402.0f, BitmapFont.HAlignment.LEFT);
                GlobalAssets.getInstance().fontSmall.setColor(Color.GRAY);
                GlobalAssets.getInstance().fontSmall.drawWrapped(spriteBatch, this.confirmSubtitle, this.popupRect.x + 20.0f, this.popupRect.y + 132.0f, 402.0f, BitmapFont.HAlignment.LEFT);
                break;
            case DOWNLOAD_PROCESS:
                spriteBatch.draw(this.popupDown, this.popupRect.x, this.popupRect.y);
                // Cutting the region's width makes the bar grow from its left edge as
                // progressWidth rises.
                this.popupBar.setRegionWidth(this.progressWidth);
                spriteBatch.draw(this.popupBar, this.popupRect.x + 33.0f, this.popupRect.y + 185.0f);
                // With no missing files the counter is not drawn.
                if (this.downloadManager.missingCount != 0) {
                    darwDownloadNumber(spriteBatch);
                }
                this.pauseButton.draw(spriteBatch, parentAlpha, x, y);
                GlobalAssets.getInstance().fontLarge.setColor(Color.BLACK);
                GlobalAssets.getInstance().fontLarge.drawWrapped(spriteBatch, this.confirmTitle, this.popupRect.x + 20.0f, this.popupRect.y + 75.0f, 402.0f, BitmapFont.HAlignment.LEFT);
                GlobalAssets.getInstance().fontSmall.setColor(Color.GRAY);
                GlobalAssets.getInstance().fontSmall.drawWrapped(spriteBatch, this.confirmSubtitle, this.popupRect.x + 20.0f, this.popupRect.y + 132.0f, 402.0f, BitmapFont.HAlignment.LEFT);
                break;
            case DOWNLOAD_PAUSE:
                spriteBatch.draw(this.popupPause, this.bottomRect.x, this.bottomRect.y);
                this.confirmButton.draw(spriteBatch, parentAlpha, x, y);
                GlobalAssets.getInstance().fontLarge.setColor(Color.BLACK);
                GlobalAssets.getInstance().fontLarge.drawWrapped(spriteBatch, this.restartInfo, this.bottomRect.x + 20.0f, this.bottomRect.y + 63.0f, 402.0f, BitmapFont.HAlignment.CENTER);
                break;
            case DOWNLOAD_STORAGE_LOW_ERROR:
                spriteBatch.draw(this.popupError2, this.bottomRect.x, this.bottomRect.y);
                this.confirmButton.draw(spriteBatch, parentAlpha, x, y);
                GlobalAssets.getInstance().fontLarge.setColor(Color.BLACK);
                GlobalAssets.getInstance().fontLarge.drawWrapped(spriteBatch, this.storageLowInfo, this.bottomRect.x + 20.0f, this.bottomRect.y + 63.0f, 402.0f, BitmapFont.HAlignment.CENTER);
                break;
            case DOWNLOAD_NETWORK_NOT_CONNECT_ERROR:
            case DOWNLOAD_NETWORK_ERROR:
                spriteBatch.draw(this.popupError1, this.bottomRect.x, this.bottomRect.y);
                this.confirmButton.draw(spriteBatch, parentAlpha, x, y);
                GlobalAssets.getInstance().fontLarge.setColor(Color.BLACK);
                GlobalAssets.getInstance().fontLarge.drawWrapped(spriteBatch, this.networkErrorInfo, this.bottomRect.x + 20.0f, this.bottomRect.y + 63.0f, 402.0f, BitmapFont.HAlignment.CENTER);
                break;
            case DOWNLOAD_COMPLETE:
                spriteBatch.draw(this.popupComplete, this.bottomRect.x, this.bottomRect.y);
                this.confirmButton.draw(spriteBatch, parentAlpha, x, y);
                GlobalAssets.getInstance().fontLarge.setColor(Color.BLACK);
                GlobalAssets.getInstance().fontLarge.drawWrapped(spriteBatch, this.completeInfo, this.bottomRect.x + 20.0f, this.bottomRect.y + 85.0f, 402.0f, BitmapFont.HAlignment.CENTER);
                break;
        }
        // Called after drawing in every state; update itself posts the poller only in the check
        // and copy states, so checking advances once per rendered frame.
        update();
    }

    /**
     * Claims every point regardless of position or the touchable flag, so touches go to this
     * actor's listener.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return this;
    }

    /**
     * Builds the downloader from the manifest's file list, the base URL in AppConfig.videoDirUrl
     * and the same verbose-mode storage choice as checkStorageAndCopy, with this actor as
     * listener.
     */
    public void initDownloadFile() {
        String sourceUrl = AppConfig.videoDirUrl;
        DownloadConfig config = new DownloadConfig();
        config.items = new DownloadManifest(false).files;
        config.baseDirectory = sourceUrl;
        config.context = BaseApplication.getAppContext();
        config.useExternalStorage = AppConfig.verboseMode;
        this.downloadManager = new FileDownloader(BaseApplication.getAppContext(), this, config);
    }

    /**
     * Returns true when the back press is handled here, false to leave it to the caller.
     */
    public boolean onBackPressed() {
        switch (this.state) {
            case DOWNLOAD_FILE_CHECK:
            case DOWNLOAD_COPY_FILE:
                MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.data_process_wait_toast));
                return true;
            case DOWNLOAD_BEFORE_START:
                // While files remain, the press is left to the caller; once all are downloaded an
                // ActorUpdateRunnable is posted to the render thread instead.
                if (!this.downloadManager.allDownloaded) {
                    return false;
                }
                Gdx.app.postRunnable(new ActorUpdateRunnable(this));
                return true;
            case DOWNLOAD_PROCESS:
                this.downloadManager.cancel();
                setState(DownloadState.DOWNLOAD_PAUSE);
                return true;
            default:
                return false;
        }
    }

    /**
     * newProgress is read as a percent of the bar's 372 units; zero or negative values clear the
     * bar.
     */
    @Override // com.garmenia.download.DownloadListener
    public void onFileDonwloadProgressChanged(int newProgress, int currentIndex, int maxIndex) {
        Log2.debug("DownloadScreen", String.format("onFileDonwloadProgressChanged() newProgress = %d, currentIndex = %d,  maxIndex = %d", Integer.valueOf(newProgress), Integer.valueOf(currentIndex), Integer.valueOf(maxIndex)));
        this.progressWidth = 0;
        if (newProgress > 0) {
            float percents = newProgress / 100.0f;
            if (percents > 0.0f) {
                // For newProgress 50, percents is 0.5 and the width is (int) (0.5 * 372) = 186.
                this.progressWidth = (int) (percents * 372.0f);
            }
        }
    }

    /**
     * Entering DOWNLOAD_COPY_FILE runs startDownload again, turning on loading and starting a new
     * check thread.
     */
    @Override // com.garmenia.download.DownloadListener
    public void onFileDownloadSuccess() {
        setState(DownloadState.DOWNLOAD_COPY_FILE);
        Log2.debug("DownloadScreen", "onFileDownloadSuccess()");
    }

    /**
     * Lost connection and unknown failures show the network error, low storage shows the storage
     * error, and every other error shows the pause popup.
     */
    @Override // com.garmenia.download.DownloadListener
    public void onFileDownloadfail(DownloadError error) {
        if (error == DownloadError.DOWNLOAD_FILE_FAIL_NOT_NETWORK_CONNECTION || error == DownloadError.DOWNLOAD_FILE_FAIL_UNKNOWN) {
            setState(DownloadState.DOWNLOAD_NETWORK_ERROR);
        } else if (error == DownloadError.DOWNLOAD_FILE_FAIL_LOW_STORAGE) {
            setState(DownloadState.DOWNLOAD_STORAGE_LOW_ERROR);
        } else {
            setState(DownloadState.DOWNLOAD_PAUSE);
        }
        Log2.debug("DownloadScreen", "onFileDownloadfail()");
    }

    /**
     * Gdx.app.postRunnable runs the poller on the render thread before the next frame, so state
     * changes made by the poller happen between frames.
     */
    public void update() {
        if (this.state == DownloadState.DOWNLOAD_FILE_CHECK || this.state == DownloadState.DOWNLOAD_COPY_FILE) {
            Gdx.app.postRunnable(this.updateTask);
        }
    }
}
