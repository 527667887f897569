/*
 * Draws a centered splash logo with a particle effect in a 480 by 800 layout, and can swap to a
 * second logo. The effect is loaded and started at the center point (240, 400) in the constructor.
 * Each time draw runs, the effect is advanced by the frame delta.
 */
package com.garmenia.wansa3_tw.ui.etc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.texture.TextureLoader;

public class SplashActor extends Actor {
    private TextureAtlas.AtlasRegion logoRegion = null;
    private float logoX = 0.0f, logoY = 0.0f;
    private ParticleEffect particleEffect = null;

    public SplashActor() {
        logoRegion = TextureLoader.loadSizedRegion("data/textures/title/splash.png", 259, 97);
        // Centers with integer division: a 259-wide region gives (480 - 259) / 2 = 110.
        logoX = (480 - logoRegion.packedWidth) / 2;
        logoY = (800 - logoRegion.packedHeight) / 2;

        particleEffect = new ParticleEffect();
        particleEffect.load(Gdx.files.internal("data/particle/splash.p"), Gdx.files.internal("data/particle"));
        particleEffect.setPosition(240, 400);
        particleEffect.start();
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        float posX = getX(), posY = getY();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if (logoRegion != null) {
            batch.draw(logoRegion, posX + logoX, posY + logoY,
                    logoRegion.packedWidth, logoRegion.packedHeight);
        }

        if (particleEffect != null) {
            // The effect advances only while the actor is drawn, and it uses the global frame
            // delta rather than a passed-in value.
            particleEffect.draw(batch, Gdx.graphics.getDeltaTime());
        }
    }

    public void setDHImage() {
        logoRegion = TextureLoader.loadSizedRegion("data/textures/title/splash_dh.png", 218, 237);
        // Recenters for the new size: a 218 by 237 region lands at x 131 and y 281.
        logoX = (480 - logoRegion.packedWidth) / 2;
        logoY = (800 - logoRegion.packedHeight) / 2;
    }
}
