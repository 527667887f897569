package com.garmenia.wansa3_tw.assets;

import java.util.HashSet;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.garmenia.wansa3_tw.base.BaseGame;

/**
 * 모든 화면이 함께 쓰는 libGDX 리소스(폰트, 공용 아틀라스)를 AssetManager로 읽어 둔다.
 * loadAssets가 큐에 넣고, 화면이 update()를 돌려 다 읽으면 loadGlobalData가 필드로 옮긴다.
 */
public class GlobalAssets {
	public static final String FONT_SMALL = "data/fonts/font_small.fnt";
	public static final String FONT_LARGE = "data/fonts/font_large.fnt";
	public static final String UI_ATLAS = "data/textures/common/ui.txt";
	public static final String COMMON_ATLAS = "data/textures/common/common.txt";
	/** OpeningScreen/OpeningActor가 매니저에서 찾고, 다 보면 unload 한다 */
	public static final String OPENING_ATLAS = "data/textures/opening/opening.txt";

	private static GlobalAssets instance = null;

	public AssetManager assetManager = null;
	public BitmapFont fontSmall = null;
	public BitmapFont fontLarge = null;
	public TextureAtlas uiAtlas = null;
	public TextureAtlas commonAtlas = null;

	/** 한 번 큐에 넣은 파일 (unload 된 것을 다시 넣지 않는다) */
	private final HashSet<String> queued = new HashSet<String>();

	public static GlobalAssets getInstance() {
		if (instance == null) {
			instance = new GlobalAssets();
		}
		return instance;
	}

	/**
	 * 아직 큐에 없는 리소스를 넣는다. reload(재개 시)이면 지금 읽혀 있지 않은 것을 다시 넣는다; 읽어 둔
	 * 텍스처는 파일에서 만든 managed 텍스처라 libGDX가 GL 컨텍스트와 함께 다시 올린다.
	 * 화면을 보여도 되므로 항상 true.
	 */
	public boolean loadAssets(BaseGame game, boolean reload) {
		if (assetManager == null) {
			assetManager = new AssetManager();
		}
		if (reload) {
			queued.clear();
		}
		queue(FONT_SMALL, BitmapFont.class);
		queue(FONT_LARGE, BitmapFont.class);
		queue(UI_ATLAS, TextureAtlas.class);
		queue(COMMON_ATLAS, TextureAtlas.class);
		// 오프닝은 처음 한 번만 보므로 그때만 미리 읽는다
		if (!AppPreferences.getInstance().getBoolean("keyShowOpeningCheck", false)) {
			queue(OPENING_ATLAS, TextureAtlas.class);
		}
		return true;
	}

	private void queue(String fileName, Class<?> type) {
		if (queued.add(fileName) && !assetManager.isLoaded(fileName)) {
			assetManager.load(fileName, type);
		}
	}

	/** assetManager.update()가 true를 돌려준 뒤에 부른다 */
	public void loadGlobalData() {
		fontSmall = assetManager.get(FONT_SMALL, BitmapFont.class);
		fontLarge = assetManager.get(FONT_LARGE, BitmapFont.class);
		uiAtlas = assetManager.get(UI_ATLAS, TextureAtlas.class);
		commonAtlas = assetManager.get(COMMON_ATLAS, TextureAtlas.class);
	}

	/** 앱 종료 시: 매니저가 폰트와 아틀라스를 함께 해제한다 */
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
