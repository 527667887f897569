package com.garmenia.wansa3_tw.assets;

import java.util.HashSet;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.garmenia.wansa3_tw.base.BaseGame;

/**
 * Loads the libGDX resources that every screen shares (fonts, common atlases) through an
 * AssetManager. loadAssets queues them; once a screen's update() calls have loaded them all,
 * loadGlobalData moves them into the fields.
 */
public class GlobalAssets {
	public static final String FONT_SMALL = "data/fonts/font_small.fnt";
	public static final String FONT_LARGE = "data/fonts/font_large.fnt";
	public static final String UI_ATLAS = "data/textures/common/ui.txt";
	public static final String COMMON_ATLAS = "data/textures/common/common.txt";
	/** OpeningScreen/OpeningActor look it up in the manager and unload it once the opening is seen */
	public static final String OPENING_ATLAS = "data/textures/opening/opening.txt";

	private static GlobalAssets instance = null;

	public AssetManager assetManager = null;
	public BitmapFont fontSmall = null;
	public BitmapFont fontLarge = null;
	public TextureAtlas uiAtlas = null;
	public TextureAtlas commonAtlas = null;

	/** Files queued once (an unloaded one is not queued again) */
	private final HashSet<String> queued = new HashSet<String>();

	public static GlobalAssets getInstance() {
		if (instance == null) {
			instance = new GlobalAssets();
		}
		return instance;
	}

	/**
	 * Queues the resources not queued yet. With reload (on resume) it queues again what is not loaded
	 * now; loaded textures are managed textures made from files, so libGDX reloads them with the GL
	 * context. Always true, since the screen may be shown.
	 */
	public boolean loadAssets(BaseGame game, boolean reload) {
		if (assetManager == null) {
			assetManager = new AssetManager();
		}
		if (reload) {
			queued.clear();
		}
		// Every camera is y-down and every region is flipped, so the fonts are too
		BitmapFontParameter flipped = new BitmapFontParameter();
		flipped.flip = true;
		queue(FONT_SMALL, BitmapFont.class, flipped);
		queue(FONT_LARGE, BitmapFont.class, flipped);
		queue(UI_ATLAS, TextureAtlas.class, null);
		queue(COMMON_ATLAS, TextureAtlas.class, null);
		// The opening is seen only once, so it is preloaded only then
		if (!AppPreferences.getInstance().getBoolean("keyShowOpeningCheck", false)) {
			queue(OPENING_ATLAS, TextureAtlas.class, null);
		}
		return true;
	}

	private <T> void queue(String fileName, Class<T> type, AssetLoaderParameters<T> parameter) {
		if (queued.add(fileName) && !assetManager.isLoaded(fileName)) {
			assetManager.load(fileName, type, parameter);
		}
	}

	/** Called after assetManager.update() has returned true */
	public void loadGlobalData() {
		fontSmall = assetManager.get(FONT_SMALL, BitmapFont.class);
		fontLarge = assetManager.get(FONT_LARGE, BitmapFont.class);
		uiAtlas = assetManager.get(UI_ATLAS, TextureAtlas.class);
		commonAtlas = assetManager.get(COMMON_ATLAS, TextureAtlas.class);
	}

	/** On app exit: the manager frees the fonts and atlases with it */
	public void dispose2() {
		if (assetManager != null) {
			assetManager.dispose();
			assetManager = null;
		}
		queued.clear();
		fontSmall = null;
		fontLarge = null;
		uiAtlas = null;
		commonAtlas = null;
	}
}
