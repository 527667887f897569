/*
 * Holds one current BaseScreen and forwards the libGDX lifecycle callbacks to it, skipping each
 * one while no screen is set. setScreen clears input, hides the old screen and swaps in the new
 * one, and shows it only when GlobalAssets.loadAssets returns true. Errors while switching go to
 * MessageUtils.showUnknownError.
 */
package com.garmenia.wansa3_tw.base;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;

/**
 * Base game class that will all other Game classes derive from.
 * 
 */
public abstract class BaseGame implements ApplicationListener {

    private BaseScreen currentScreen;

    @Override
    public void dispose() {
        if (currentScreen != null) {
            currentScreen.hide();
        }
    }

    public void updateCurrentScreen(){
        if(currentScreen!=null)
            currentScreen.onRelease();
    }

    /**
     * Sets the specified screen as the active screen.
     * 
     * @param screen the screen
     */
    public void setScreen(BaseScreen screen) {
        try {

            // Cleared so no input reaches a screen during the switch; nothing here sets a new
            // processor.
            Gdx.input.setInputProcessor(null);
            if (currentScreen != null) {

                currentScreen.hide();
            }
            // Stored before assets load: if loadAssets returns false, the new screen is still
            // current and receives render calls without show having run.
            currentScreen = screen;
            if (GlobalAssets.getInstance().loadAssets(this, false)) {
                screen.show();
                // Fixed 480x800 size, matching the viewport of BaseScreen's camera.
                screen.resize(480, 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showUnknownError(e);
        }
    }

    public BaseScreen getScreen() {
        return currentScreen;
    }

    @Override
    public void pause() {
        if (currentScreen != null) {
            currentScreen.pause();
        }
    }

    @Override
    public void render() {
        if (currentScreen != null) {
            currentScreen.render(Gdx.graphics.getDeltaTime());
        }

    }

    @Override
    public void resize(int width, int height) {

        if (currentScreen != null) {
            currentScreen.resize(width, height);
        }
    }

    @Override
    public void resume() {
        if (currentScreen != null) {
            currentScreen.resume();
        }
    }

    public boolean isScreenLoading() {
        return currentScreen != null ? currentScreen.isLoading() : false;
    }
}
