/*
 * Hosts the birth-year picker on a stage and, as its callback, records a passed check and moves
 * on. The constructor builds the stage, a container group and the actor, then attaches the actor.
 * show routes input to the stage, render clears to white and draws it, and resize scales the
 * viewport and the container. After a passed check, the next screen depends on whether the terms
 * were already agreed. hide disposes the screen, so it is not reused after leaving.
 */
package com.garmenia.wansa3_tw.ui.etc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.term.TermScreen;

public class AdultCheckScreen extends BaseScreen implements AdultCheckCallback {
    private Stage stage = null;
    private Group container = null;

    private AdultCheckActor adultCheckActor = null;

    public AdultCheckScreen(BaseGame game) {
        super(game, "AdultCheckScreen");

        buildStage();
        attachActor();
    }

    private void buildStage() {
        // Built at zero size; resize sets the real viewport and keeps the aspect ratio.
        stage = new Stage(0, 0, false);
        stage.setCamera(camera);

        container = new Group();
        container.setName("Container");
        stage.addActor(container);

        adultCheckActor = new AdultCheckActor(this);
    }

    private void attachActor() {
        container.addActor(adultCheckActor);
    }

    private void goToNextScreen() {
        if (AppPreferences.getInstance().getBoolean("keyTermAgree", false))
            game.setScreen(new DownloadScreen(game, null));
        else
            game.setScreen(new TermScreen(game));
    }

    @Override
    public void onAdultCheckPassed() {
        // Stored before switching screens so later launches can skip this check.
        AppPreferences.getInstance().putBoolean("keyAdultCheck", true);
        goToNextScreen();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();

        if (adultCheckActor != null) adultCheckActor.dispose();

        // Nulling stage makes render and resize skip it if they run after disposal.
        if (stage != null) {
            stage.clear();
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void hide() {
        super.hide();
        dispose();
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        if (stage != null) {
            stage.act(deltaTime);
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        if (stage != null) stage.setViewport(width, height, true);

        if (container != null) {
            container.setWidth(width);
            container.setHeight(height);
        }
    }

    @Override
    public void show() {
        super.show();

        Gdx.input.setInputProcessor(stage);
    }
}
