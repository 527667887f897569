package com.garmenia.wansa3_tw.ui.achievement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.garmenia.wansa3_tw.base.BaseGame;
import com.garmenia.wansa3_tw.base.ui.BaseScreen;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultTitleActor;
import com.garmenia.wansa3_tw.ui.common.DismissCallback;
import com.garmenia.wansa3_tw.ui.widget.FlipCustomFlickScrollPane;

/**
 * アチーブメント画面
 */
public class PresentScreen extends BaseScreen implements DismissCallback {

	private Stage stage = null; // 画面更新用ステージ
	private Group container = null; // 画面更新用コンテナ
	private Table table = null; // メインテーブル
	private FlipCustomFlickScrollPane scrollPane = null; // スクロールコンテナ
	private DefaultTitleActor titleActor = null; // タイトル
	/**
	 * Read by ReturnTask when going back.
	 */
	BaseScreen returnScreen = null; // 一つ前の画面

	// アセット
	private TextureAtlas atlas = null;

	// コンテンツ全体の高さ
	private float contentHeight = 0;

	/**
	 * コンストラクタ
	 *
	 * @param game BaseGame
	 * @param returnScreen 一つ前の画面
	 */
	public PresentScreen(BaseGame game, BaseScreen returnScreen) {
		// 親クラスのコンストラクタにPresentScreenを渡すことで、
		// このスクリーンの名前がPresentScreenとなる。
		super(game, "PresentScreen");
		this.returnScreen = returnScreen;
		// 画面初期化
		init();
	}

	/**
	 * 画面初期化
	 */
	private void init() {
		// 画面更新用ステージを作成
		stage = new Stage(0, 0, false, batch);
		// stageに対して、カメラをセット（とりあえず、特に操作しないカメラだが）
		stage.setCamera(camera);

		// The scroll pane and title are added later, in show through setupScroll, not here.
		container = new Group();
		table = new Table();

		// アトラス読み込み
		atlas = new TextureAtlas(
				Gdx.files.internal("data/textures/achievement/achievement.txt"),
				Gdx.files.internal("data/textures/achievement"));

		stage.addActor(container);

		// タイトルアクター作成
		titleActor =
				new DefaultTitleActor(TextureLoader.findFlippedRegion(atlas, "top_achievement"),
				TextureLoader.findFlippedRegion(atlas, "top_achievement_button"),
						this, new Rectangle(417, 0, 54, 45));

	}

	/** スクロール部のセットアップ */
	private void setupScroll() {
		// 前回のhideで解放されていればステージ・アトラス・タイトルを作り直す
		if (stage == null) {
			init();
		}

		// スクロールペインを設定
		scrollPane = new FlipCustomFlickScrollPane(table);
		// Offset by 46, the same height resize subtracts for the title bar.
		scrollPane.setY(46);
		container.addActor(scrollPane);

		// ボタンを設定
		titleActor.setY(0);
		container.addActor(titleActor);

		// アチーブメント一覧を表示
		populateAchievements();
	}

	/** コンテンツをクリア */
	private void clearContent() {
		// テーブルをクリア
		table.clear();

		// コンテナ内のコンテンツを解放
		container.clear();
	}

	/**
	 * アチーブメントを追加する。
	 */
	private void populateAchievements() {
		table.clear();

		// Adds ids 30 down to 0: i=0 gives 31-(0+1)=30, and i=30 gives 0.
		for (int i = 0; i < 31; ++i) {
			table.row();
			table.add(new AchievementActor(atlas, 31 - (i + 1)));
		}

		// テーブルの大きさを計算
		table.pack();
		// Must be set before the resize call below, which compares against it. That call applies a
		// fixed 480x800 until the next real resize.
		contentHeight = table.getHeight();

		// 一度リサイズを呼ぶ
		resize(480, 800);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.garmenia.wansa3_tw.ui.common.DismissCallback#onConfirm()
	 */
	@Override
	public void onConfirm() {
		// 前の画面に戻る
		isTransparent();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#update(float)
	 */
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);

	}

	/*
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#isTransparent()
	 */
	@Override
	public boolean isTransparent() {
		// 前の画面に戻る
		Gdx.app.postRunnable(new ReturnTask(this));

		// Always posts the return. onConfirm goes back through this method.
		return true;
	}

	/*
	 * すべての画面が終了に関連づけられている、dispose()
	 *
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();

		// アトラス解放
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
	}

	/*
	 * ユーザから閉じられた(のとは若干異なる)時に呼ばれる
	 *
	 * @see com.garmenia.wansa3_tw.base.ui.BaseScreen#hide()
	 */
	@Override
	public void hide() {
		super.hide();

		// コンテンツをクリア
		clearContent();

		// タイトルアクター解放
		if (titleActor != null) {
			titleActor.dispose();
		}

		// ステージ解放
		stage.clear();
		stage.dispose();
		// render checks for null, so frames after hide draw nothing.
		stage = null;

		scrollPane = null;
		container = null;
	}

	/*
	 * 画面描画
	 *
	 * @see com.badlogic.gdx.Screen#render(float)
	 */
	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);

		GLCommon gl = Gdx.gl;
		gl.glClearColor(1f, 1f, 1f, 1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (stage != null) {
			// 入力情報をStageに送る。
			stage.act(deltaTime);

			// Stageを描画する。
			stage.draw();
		}
	}

	/*
	 * 画面のリサイズ時に呼ばれる
	 *
	 * @see com.badlogic.gdx.Screen#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// ステージのサイズを変更
		stage.setViewport(width, height, true);

		// テーブル
		{
			// If the content is shorter than the screen minus the title bar, the pane and container
			// take the content height, e.g. content 300 on 800 gives 300. Otherwise the title bar
			// is subtracted, e.g. 800 gives 754.
			if (height - 46 > contentHeight) {
				// コンテンツの方が低い場合コンテンツ高さ分スクロール領域を作る
				height = (int) contentHeight;
				// Requires setupScroll to have run, since the table only gets a parent there.
				table.getParent().setHeight(height);
			} else {
				// 実際のコンテンツ部分
				// 上部のバーの領域分大きさを少なくする
				table.getParent().setHeight(height - 46);
			}
			// 実際のコンテンツ部分
			table.getParent().setWidth(width);
			// コンテナ
			container.setWidth(width);
			// height may already be cut to contentHeight in the first branch.
			container.setHeight(height);
			// 上にスクロール
			scrollPane.setTopScroll();
		}
	}

	/*
	 * 画面が表示された時に呼ばれる
	 *
	 * @see com.badlogic.gdx.Screen#show()
	 */
	@Override
	public void show() {
		// The scroll pane, title and all 31 achievement actors are rebuilt on every show.
		super.show();

		// スクロールペイン/タイトルアクター初期化
		setupScroll();

		// ステージをタッチ入力先に
		Gdx.input.setInputProcessor(stage);
	}

}
