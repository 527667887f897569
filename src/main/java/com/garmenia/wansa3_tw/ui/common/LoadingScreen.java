/*
 * Shows a loading popup image while the shared GlobalAssets asset manager loads, then switches the
 * game to the screen passed to the constructor. Each render draws the image, scaled from a 480x800
 * layout, and advances loading by one update() call. When loading completes, the global data is
 * loaded before setScreen is called. The static isActive flag is set on construction and show, and
 * cleared on hide and dispose.
 */
package com.garmenia.wansa3_tw.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.texture.TextureLoader;

public class LoadingScreen extends BaseScreen
{
    /**
     * Static, so one value is shared by every instance; hiding any LoadingScreen clears it.
     */
    public static boolean isActive = false;
    public BaseScreen nextScreen = null;
    private TextureRegion background = null;
    private Rectangle bounds = null;

    public LoadingScreen(BaseGame game, BaseScreen nextScreen)
    {
        super(game, "GlobalLoadingScreen");
        this.nextScreen = nextScreen;
        isActive = true;
        initLayout();
    }

    private void initLayout()
    {
        // Scales the 480x800 layout to the real screen. On 720x1280, xRatio is 1.5 and yRatio is
        // 1.6, so the image lands at (28.5, 542.4) with size 663x195.2.
        final float xRatio = Gdx.graphics.getWidth() / 480.0F;
        final float yRatio = Gdx.graphics.getHeight() / 800.0F;

        this.background = TextureLoader.loadRegionFromHandle(
                Gdx.files.internal("data/textures/etc/popup_data_loading.png"));
        this.bounds = new Rectangle(19.0F * xRatio, 339.0F * yRatio, 442.0F * xRatio, 122.0F * yRatio);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        isActive = false;
    }

    @Override
    public void hide()
    {
        super.hide();
        if (this.background != null)
        {
            // The region's texture is freed here rather than in dispose, so it is released as soon
            // as the screen is replaced.
            this.background.getTexture().dispose();
        }
        isActive = false;
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        this.batch.begin();
        this.batch.draw(this.background,
                this.bounds.x,
                this.bounds.y,
                this.bounds.width,
                this.bounds.height);
        this.batch.end();

        // Switch to the next screen once all global assets have finished loading
        if (GlobalAssets.getInstance().assetManager.update())
        {
            GlobalAssets.getInstance().loadGlobalData();
            game.setScreen(this.nextScreen);
        }
    }

    @Override
    public void show()
    {
        super.show();
        isActive = true;
    }
}
