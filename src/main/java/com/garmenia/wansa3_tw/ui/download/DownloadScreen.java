/*
 * Shows the download actor on a stage cleared to white each frame, and turns the actor's callbacks
 * into screen changes. show builds the stage, container group, download actor and a hidden loading
 * actor, then makes the stage the input processor. hide clears and disposes all of these, so each
 * show rebuilds them. Back presses in isTransparent go first to the download actor, then fall back
 * to the parent screen. With no parent, finishing opens a new title screen instead.
 */
package com.garmenia.wansa3_tw.ui.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.ui.common.LoadingActor;
import com.garmenia.wansa3_tw.ui.title.GameTitleScreen;

/**
 * <h3>Class Name</h3>
 * DownloadScreen
 */
public class DownloadScreen extends BaseScreen implements DownloadCallback {

    private Stage stage = null;

    private Group container = null;

    /* download actor */
    private DownloadActor downloadActor = null;

    /**
     * Built hidden in initViews and attached to the container only while setLoading(true, ...) is
     * in effect.
     */
    private LoadingActor loadingActor = null;

    /**
     * Screen returned to on finish or back; when null, finishing opens the title screen and back
     * returns false.
     */
    private BaseScreen parentScreen = null;

    public DownloadScreen(BaseGame game, BaseScreen parent) {
        super(game, "DownloadScreen");
        this.parentScreen = parent;
    }

    /**
     * Initialize View
     */
    private void initViews() {

        // Created on every show because hide disposes it; its zero size is replaced by the
        // viewport set in resize.
        stage = new Stage(0, 0, false, batch);
        stage.setCamera(camera);

        container = new Group();
        container.setName("Container");

        stage.addActor(container);

        // The actor gets this screen so it can report back through onFinish and setLoading.
        downloadActor = new DownloadActor(this);

        loadingActor = new LoadingActor();
        loadingActor.setVisible(false);
        loadingActor.hide();
    }

    private void addDownloadActor() {
        container.addActor(downloadActor);
    }

    private void clearStage() {
        if (stage != null) {
            stage.clear();
        }
    }

    @Override
    public void onFinish() {
        // Move to title screen, or back to the parent screen
        if (this.parentScreen == null) {
            this.game.setScreen(new GameTitleScreen(this.game, false));
        } else {
            this.game.setScreen(this.parentScreen);
        }
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
    }

    @Override
    public void setLoading(boolean bIsLoading, float loadStatus) {
        if (bIsLoading) {
            // Recreated here when hide has already released it.
            if (this.loadingActor == null) {
                this.loadingActor = new LoadingActor();
            }

            // The lookup by name keeps repeated calls from adding the same loading actor again.
            if (this.container.findActor("LoadingActor") == null) {
                this.container.addActor(this.loadingActor);
            }
            this.loadingActor.show(loadStatus);
        } else {
            // When hiding, loadStatus is unused; the actor is hidden and detached but kept for the
            // next call.
            if (this.loadingActor != null) {
                this.loadingActor.hide();
                if (this.container.findActor("LoadingActor") != null) {
                    this.container.removeActor(this.loadingActor);
                }
            }
        }
    }

    @Override
    public boolean isTransparent() {
        // The base result is discarded; this override decides the back handling on its own.
        super.isTransparent();

        // The download actor gets the first chance to consume back. Otherwise the screen returns
        // to its parent, or returns false when there is no parent.
        if (downloadActor == null || !downloadActor.onBackPressed()) {
            if (this.parentScreen != null) {
                this.game.setScreen(this.parentScreen);
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void hide() {
        super.hide();

        // Releases everything show built, so show must run again before these views are used.
        clearStage();
        if (downloadActor != null) {
            downloadActor.dispose();
            downloadActor = null;
        }
        if (loadingActor != null) {
            loadingActor.dispose();
            loadingActor = null;
        }
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        GLCommon gl = Gdx.gl;
        // Clear screen and set screen color.
        gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (stage != null) {
            stage.act(deltaTime);
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Set viewport of stage and reset it's size.
        this.stage.setViewport(width, height, true);

        // Requires show to have run, since container and downloadActor are used without null
        // checks; the container, the download actor and any loading actor all take the full
        // viewport size.
        this.container.setWidth(width);
        this.container.setHeight(height);

        this.downloadActor.setWidth(width);
        this.downloadActor.setHeight(height);

        if (this.loadingActor != null) {
            this.loadingActor.setWidth(width);
            this.loadingActor.setHeight(height);
        }
    }

    @Override
    public void show() {
        super.show();

        // Views must exist before the actor is added and before the stage takes input.
        initViews();
        addDownloadActor();

        // Set the stage as the input processor.
        Gdx.input.setInputProcessor(stage);
    }
}
