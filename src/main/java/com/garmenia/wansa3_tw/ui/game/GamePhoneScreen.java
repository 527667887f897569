/*
 * Hosts a phone-style game actor on a stage that shares the base screen's batch and camera, and
 * clears to white each frame. When the actor reports completion through onFinish, the screen posts
 * a task to the libGDX application that sets the game back to the parent screen on the render
 * thread.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;

public class GamePhoneScreen extends BaseScreen implements GameCallback {
    private GamePhoneActor actor;
    private Stage stage;
    private Group rootGroup;
    BaseScreen parentScreen;

    public GamePhoneScreen(BaseGame g, BaseScreen ps) {
        super(g, "GamePhoneScreen");
        actor = null;
        stage = null;
        rootGroup = null;
        parentScreen = null;
        parentScreen = ps;
        createStage();
        attachActors();
    }

    private void createStage() {
        // batch and camera are inherited from BaseScreen, so this stage draws with the screen's
        // shared objects.
        stage = new Stage(0.0F, 0.0F, false, batch);
        stage.setCamera(camera);
        rootGroup = new Group();
        stage.addActor(rootGroup);
        actor = new GamePhoneActor(this);
    }

    private void attachActors() {
        stage.addActor(rootGroup);
        rootGroup.addActor(actor);
    }

    private void clearStage() {
        rootGroup.clear();
        stage.clear();
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        GLCommon gl = Gdx.gl;
        gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glClear(16384);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void onFinish() {
        // Finishing and isTransparent share one path: both post the switch back to the parent.
        isTransparent();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.setViewport(width, height, true);
        rootGroup.setWidth(width);
        rootGroup.setHeight(height);
    }

    @Override
    public void dispose() {
        super.dispose();
        clearStage();
        if (actor != null)
            actor.dispose();
        stage.dispose();
        stage = null;
        rootGroup = null;
    }

    @Override
    public boolean isTransparent() {
        // postRunnable defers setScreen to the render thread before the next frame, so the switch
        // does not happen inside this call; the method returns true in every case.
        Gdx.app.postRunnable(new GamePhoneSwitchTask(this));
        return true;
    }

}
