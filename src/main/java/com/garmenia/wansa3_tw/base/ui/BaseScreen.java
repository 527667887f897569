/*
 * Base for game screens: each one owns a SpriteBatch and a 480x800 camera, and each render runs
 * the update hook before refreshing the camera and passing its combined matrix to the batch.
 */
package com.garmenia.wansa3_tw.base.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.google.a.a.a.n;
import com.garmenia.wansa3_tw.base.BaseGame;

/**
 * Base screen that will all other Screens derives from.
 * 
 */
public class BaseScreen implements Screen {

    private String screenName = "";
    protected Vector3 tempVector;
    public BaseGame game;
    protected SpriteBatch batch;
    protected OrthographicCamera camera;

    public BaseScreen(BaseGame game, String screenName) {
        this.game = game;
        this.screenName = screenName;
        tempVector = new Vector3();
        batch = new SpriteBatch();
        camera = new OrthographicCamera(480.0F, 800.0F);
        // Gives a y-down projection with the origin at the top left, which is why TextureLoader
        // flips its regions vertically.
        camera.setToOrtho(true);
    }

    public void update(float delta) {}
    public void onRelease() {}
    
    public boolean isTransparent() {
        return false;
    }

    @Override
    public void dispose() {
        // Nulled after disposing so a second dispose does nothing and render skips the batch.
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
    }

    public boolean isLoading() {
        return false;
    }
    
    @Override
    public void hide() {}

    @Override
    public void pause() {}

    @Override
    public void render(float delta) {
        // Update runs first, so camera changes made there apply to this frame.
        update(delta);
        camera.update();
        if (batch != null) {
            batch.setProjectionMatrix(camera.combined);
        }
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    public void resume() {}

    @Override
    public void show() {
        n.b().d(screenName);
    }
}
