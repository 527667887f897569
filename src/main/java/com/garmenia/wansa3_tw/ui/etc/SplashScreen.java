/*
 * Shows two fading splash logos while global assets load, then chooses the first real screen. The
 * constructor builds the stage, starts the first fade and the GameData init thread. On stores
 * other than Google Play it also installs a home shortcut once. Each render advances the asset
 * manager until loading finishes and runs the stage actions. When the root has no actions left,
 * render either starts the second logo's fade or calls proceed. proceed picks the age check, terms
 * or download screen from saved flags, behind a LoadingScreen if assets are still loading.
 */
package com.garmenia.wansa3_tw.ui.etc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garmenia.android.ShortcutHelper;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.assets.StoreType;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.main.MainActivity;
import com.garmenia.wansa3_tw.ui.common.LoadingScreen;
import com.garmenia.wansa3_tw.ui.download.DownloadScreen;
import com.garmenia.wansa3_tw.ui.term.TermScreen;

public class SplashScreen extends BaseScreen {
    private Stage stage = null;
    private SplashActor splashActor = null;

    private boolean splashDone = false, firstFrame = true, pendingNext = false;

    public SplashScreen(BaseGame game) {
        super(game, "SplashScreen");

        initStage();

        if (AppConfig.store != StoreType.GOOGLE_PLAY) {
            AppPreferences prefs = AppPreferences.getInstance();
            // The flag is set after installing, so the shortcut is added only on the first launch.
            if (prefs.getBoolean("keyShortcutInstall", false) == false) {
                ShortcutHelper.installShortcut(BaseApplication.getAppContext(),
                        MainActivity.class.getName());
                prefs.putBoolean("keyShortcutInstall", true);
            }
        }
    }

    private void initStage() {
        // Touches the singleton here, before render first polls its asset manager.
        GlobalAssets.getInstance();
        // Shares the screen's batch; a Stage that is given a batch does not dispose it.
        stage = new Stage(0, 0, false, batch);
        stage.setCamera(camera);
        splashActor = new SplashActor();
        stage.addActor(splashActor);
        // The root starts fully transparent, and this sequence lasts 2.0 seconds in all: 0.7 in,
        // 0.7 hold, 0.6 out.
        stage.getRoot().setColor(1, 1, 1, 0);
        stage.getRoot().addAction(Actions.sequence(Actions.fadeIn(0.7f),
                Actions.delay(0.7f), Actions.fadeOut(0.6f)));
        onReady();
    }

    private void onReady() {
        // Loads the saved state, or seeds the first-run values.
        GameData.getInstance().startInitThread();
    }

    private void proceed() {
        // The age check comes before the terms: without keyAdultCheck the target is always
        // AdultCheckScreen. With both flags set the target is DownloadScreen, and with only
        // keyAdultCheck it is TermScreen. While splashDone is still false, the target is wrapped
        // in a LoadingScreen.
        if (AppPreferences.getInstance().getBoolean("keyTermAgree", false)) {
            if (splashDone) {
                if (AppPreferences.getInstance().getBoolean("keyAdultCheck", false))
                    game.setScreen(new DownloadScreen(game, null));
                else
                    game.setScreen(new AdultCheckScreen(game));
            } else {
                if (AppPreferences.getInstance().getBoolean("keyAdultCheck", false))
                    game.setScreen(new LoadingScreen(game, new DownloadScreen(game, null)));
                else
                    game.setScreen(new LoadingScreen(game, new AdultCheckScreen(game)));
            }
        } else {
            if (splashDone) {
                if (AppPreferences.getInstance().getBoolean("keyAdultCheck", false))
                    game.setScreen(new TermScreen(game));
                else
                    game.setScreen(new AdultCheckScreen(game));
            } else {
                if (AppPreferences.getInstance().getBoolean("keyAdultCheck", false))
                    game.setScreen(new LoadingScreen(game, new TermScreen(game)));
                else
                    game.setScreen(new LoadingScreen(game, new AdultCheckScreen(game)));
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        stage.clear();
        stage.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        dispose();
    }

    @Override
    public void render(float deltaTime) {
        super.render(deltaTime);

        if (!splashDone) {
            // update returns true once every queued asset has loaded; after that this branch is
            // skipped, so loadGlobalData runs once.
            splashDone = GlobalAssets.getInstance().assetManager.update();
            if (splashDone) GlobalAssets.getInstance().loadGlobalData();
        }

        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        stage.act(deltaTime);
        stage.draw();

        // An empty action list means the current fade sequence has finished.
        if (stage.getRoot().getActions().size == 0) {
            if (firstFrame) {
                // The first time the fades end, the second logo replaces the first and a
                // 2.2-second sequence starts; proceed runs only after that sequence ends.
                splashActor.setDHImage();
                pendingNext = true;
                stage.getRoot().addAction(Actions.sequence(Actions.fadeIn(0.7f),
                        Actions.delay(0.8f), Actions.fadeOut(0.7f)));
                firstFrame = false;
            }
            else if (pendingNext) proceed();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        stage.setViewport(width, height, true);

        // The actor is stretched to the whole screen size.
        splashActor.setWidth(width);
        splashActor.setHeight(height);
    }

    @Override
    public void show() {
        super.show();
    }
}
