/*
 * Builds one scrollable achievement row and keeps it in one of three states: target not reached
 * (no button), reached but not received (a clickable reward button), or received (an inert
 * button). Its title and content come from string resources looked up by achievement id, and the
 * content is formatted with the current count, target and reward points. Drawing layers the
 * background, the button and three texts at fixed offsets from the actor's position. Only the
 * button rectangle answers hit tests, and ButtonTouchListener forwards those touches to the
 * button, whose reflective callback is clickGetItem.
 */
package com.garmenia.wansa3_tw.ui.achievement;

import android.content.Context;
import android.content.res.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.common.DefaultScrollContentWidget;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

/**
 * アチーブメントを表示するアクター
 */
public class AchievementActor extends DefaultScrollContentWidget {
	// アトラス(flipped)
	private TextureAtlas atlas = null;
	// アチーブメントID
	private int achievementId = 0;
	// アチーブメント記念品ボタン(タッチ領域)
	PopupButton button = null;
	
	// ボタン上段のタイトル
	private String statusText = null;
	// タイトル文字列
	private String titleText = null;
	// 内容文字列
	private String contentText = null;
	
	// アセットマネージャ
	private GlobalAssets gameData = null;
	
	/**
	 * コンストラクタ
	 * 
	 * @param atlas TextureAtlas
	 * @param achievementId アチーブメントID
	 */
	public AchievementActor(TextureAtlas atlas,int achievementId) {
		// The atlas and id must be set before setup runs, because setup reads both to pick regions
		// and resource names.
		this.atlas = atlas;
		this.achievementId = achievementId;
		setup();
	}
	
	/**
	 * UI / 画面構成のセットアップ
	 */
	private void setup() {
		// データ取得
		gameData = GlobalAssets.getInstance();
		// Strings are looked up by name: id 5 gives "achievement_title_5" and
		// "achievement_content_5". The three format arguments (count, target, reward points) fill
		// the content template.
		Context context = BaseApplication.getAppContext();
		Resources resources = context.getResources();
		// アチーブメントタイトル取得
		titleText = context.getString(resources.getIdentifier(
				String.format("achievement_title_%d", achievementId),
					"string", context.getPackageName()));
		// アチーブメント内容取得
		contentText = context.getString(resources.getIdentifier(
				String.format("achievement_content_%d", achievementId),
					"string", context.getPackageName()),
						Achievement.getSuccessCount(achievementId),
							Achievement.getSuccessTarget(achievementId),
								Achievement.getRewardPoints(achievementId));
		
		// Only getMethod can throw here. clickGetItem is public, so getMethod finds it.
		try {
			// 背景フォームをセット
			setBackground(TextureLoader.findFlippedRegion(atlas, "achievement_form"));
			/* ボタンの初期設定
			 * 
			 * 未達成：画面表示のみ
			 * ↓
			 * 達成済：ボタン表示（黄色）
			 * ↓
			 * ボタンクリック後：完了表示
			 * 
			 */
			// 報酬受取済か否か判定
			if (Achievement.isTargetReached(achievementId)) {
				// A reached achievement whose reward is not yet received gets the button wired to
				// clickGetItem. A received one gets an image-only button with no pressed region
				// and no callback.
				if (!Achievement.isReceived(achievementId)) {
					// 達成済
					// 目標到達済：押下可能なボタン
					button =
							new PopupButton(this,
							TextureLoader.findFlippedRegion(atlas,
									"achievement_button_reward"),
									TextureLoader.findFlippedRegion(atlas,
									"achievement_button_on"),
									new Rectangle(379, 8, 88, 73),
									this.getClass().getMethod("clickGetItem"));
					// 表示文字列取得
					statusText = context.getString(R.string.achievement_success);
				} else {
					// 受取済：押下不可能なボタン
					button =
							new PopupButton(this,
							TextureLoader.findFlippedRegion(atlas,
									"achievement_button_succes"), null,
									new Rectangle(379, 8, 88, 73), null);
					// 表示文字列取得
					statusText = context.getString(R.string.achievement_success_receive_complete);
				}
			} else {
				// 未達成
				button = null;
				// 表示文字列取得
				statusText = context.getString(R.string.achievement_not_success);
			}
			
			
		} catch (NoSuchMethodException e) {
			// On failure the stack trace is printed and an error message is shown instead of
			// propagating the exception.
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		// イベントリスナーの設定
		if (button != null && button.getCallback() != null) {
			// Only the reached-but-unreceived button has a callback, so only that row gets a touch
			// listener. Unreached rows, with no button, and received rows get none.
			this.addListener(new ButtonTouchListener(this));
		}

	}
	
	/**
	 * アチーブメントのアイテム獲得ボタンを押下した時に呼ばれる
	 * （達成済の場合でも、ユーザアクションが必要で、任意のタイミングで取得可）
	 */
	public void clickGetItem() {
		// Keeps the reward to one grant, because an unreached or already received achievement
		// returns before any state changes.
		if (!Achievement.isTargetReached(achievementId) || Achievement.isReceived(achievementId)) {
			// アチーブメントが未達成であるか
			// または
			// 既に報酬を受け取っている場合処理を終了する。
			return;
		}
		// 報酬を受け取る
		Achievement.receiveReward(achievementId);
		// 受取トーストを表示
		MessageUtils.showToast(String.format(BaseApplication.getAppContext()
				.getString(R.string.achievement_receive_toast), Achievement.getRewardPoints(achievementId)));
		// 押下不可能なボタン
		button =
				new PopupButton(this,
						TextureLoader.findFlippedRegion(atlas,
								"achievement_button_succes"), null,
								new Rectangle(379, 8, 88, 73), null);
		// ボタンテキストの変更
		statusText = BaseApplication.getAppContext().getString(R.string.achievement_success_receive_complete);
	}
	
	/*
	 * 描画
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#draw(com.badlogic.gdx.graphics.g2d.SpriteBatch, float)
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// 親アクター描画
		super.draw(batch, parentAlpha);
		// アクターの位置を取得
		float x = getX();
		// All positions below are offsets from the actor's origin. The button occupies 379..467 by
		// 8..81, and the status text is centred in the same 88-pixel column.
		float y = getY();

		// ボタンを描画
		if (button != null) {
			button.draw(batch, parentAlpha, x, y);
		}

		/* テキスト描画 */
		gameData.fontSmall.setColor(Color.WHITE);
		// 文字数によって描画位置を変化
		if (statusText.length() <= 3) {
			// Status texts of up to three characters start at y+37. Longer ones start at y+28, 9
			// pixels earlier.
			gameData.fontSmall.drawMultiLine(batch, statusText,
					x + 379, y + 37, 88, HAlignment.CENTER);
		} else {
			gameData.fontSmall.drawMultiLine(batch, statusText,
					x + 379, y + 28, 88, HAlignment.CENTER);	
		}
		// タイトルテキスト描画
		gameData.fontSmall.setColor(Color.BLACK);
		// The title is a single line at (19,17), and the multi-line content starts below it at
		// (19,49).
		gameData.fontSmall.draw(batch, titleText,
				x + 19, y + 17);
		// 内容テキスト描画
		gameData.fontSmall.drawMultiLine(batch, contentText,
				x + 19, y + 49);

	}
	
	/*
	 * ヒット判定（タッチイベント）
	 * @see com.badlogic.gdx.scenes.scene2d.Actor#hit(float, float, boolean)
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returns this only when the point falls inside the button rectangle. Otherwise it returns
		// null, so a row without a button never receives touches.
		boolean isContains = false;
		// タッチ範囲を取得
		if (button != null) {
			isContains = button.containsPoint(x, y);
			if (isContains) {
				return this;
			}
		}
		return null;
	}

}
