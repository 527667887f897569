/*
 * Runs the photo game in its own stage: a root group holds one photo actor built from the
 * game_photo atlas, with this screen as its callback. When the actor reports completion through
 * onComplete, an exit runnable is posted that returns to the previous screen. Input goes to the
 * stage while the screen is shown, and the screen is cleared to white each frame.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;

public class GamePhotoScreen extends BaseScreen implements GameScreenCallback {
	BaseScreen previousScreen = null;

	private GamePhotoActor photoActor = null;
	private TextureAtlas atlas = null;
	private Stage stage = null;
	private Group rootGroup = null;

	public GamePhotoScreen(BaseGame game, BaseScreen previousScreen) {
		super(game, "GamePhotoScreen");
		this.previousScreen = previousScreen;
		createActors();
		addActors();
	}

	private void createActors() {
		// 텍스쳐아틀라스 클래스 객체의 생성
		atlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_photo"), Gdx.files.internal("data/textures/game"));

		// 스테지 클래스객체의 생성
		stage = new Stage(0, 0, false, batch);
		// The stage uses the batch and camera fields of the base screen.
		stage.setCamera(camera);

		// 무대그룹객체의 생성
		rootGroup = new Group();

		stage.addActor(rootGroup);

		photoActor = new GamePhotoActor(atlas, this);
	}

	private void addActors() {
		stage.addActor(rootGroup);
		// The photo actor is the only child of the root group.
		rootGroup.addActor(photoActor);
	}

	private void clearActors() {
		rootGroup.clear();
		stage.clear();
	}
	
	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.ui.game.GameScreenCallback#onComplete()
	 */
	@Override
	public void onComplete() {
		// Completion exits through isTransparent, which posts the runnable that switches back to
		// previousScreen.
		isTransparent();
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#isTransparent()
	 */
	@Override
	public boolean isTransparent() {
		Gdx.app.postRunnable(new GamePhotoScreenExitRunnable(this));
		return true;
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();

		// Actors are detached before the photo actor and atlas are disposed, and the stage is
		// disposed last.
		clearActors();

		if (photoActor != null) {
			photoActor.dispose();
		}
		atlas.dispose();

		stage.dispose();
		stage = null;
		rootGroup = null;
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#hide()
	 */
	@Override
	public void hide() {
		super.hide();
	}
	
	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#render(float)
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void render(float delta) {
		super.render(delta);

		//스크린 클리어
		GLCommon gl = Gdx.gl;
		gl.glClearColor(1, 1, 1, 1);
		// Clears to opaque white before advancing and drawing the stage.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		stage.act(delta);
		stage.draw();
	}

	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// The viewport and root group follow the new screen size.
		stage.setViewport(width, height, true);
		rootGroup.setWidth(width);
		rootGroup.setHeight(height);
	}
	
	/* (non-Javadoc)
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#show()
	 */
	@Override
	public void show() {
		super.show();
		
		Gdx.input.setInputProcessor(stage);
	}
}
