package com.garmenia.wansa3_tw.ui.title;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.chat.ChatMainActivity;
import com.garmenia.wansa3_tw.main.MainGame;
import com.garmenia.wansa3_tw.pointshop.PointShopMainActivity;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

/**
 * 게임의 타이틀 화면레이아웃을 처리하는 액터 클래스
 *
 */
public class GameTitleActor extends Actor {

	// 메인 로고
	private TextureRegion logo = null;
    PopupButton gameStartButton = null;
    PopupButton otherButton = null;

    private TextureRegion copyright = null;
    private TextureRegion playMark = null;
    private TextureRegion gradeMark = null;

    private TextureAtlas atlas = null;

    private float copyrightX = 0;

    private Sound gameStartSound = null;

    /**
     * These codes are passed to IndexSelectListener.onSelect; they need not be contiguous, since
     * the present button uses 6.
     */
    public final static int EVENT_GAME_START_BUTTON = 0;
    public final static int EVENT_OTHER_BUTTON = 1;
    public final static int EVENT_INFOMATION_BUTTON = 2;
    public final static int EVENT_EVENT_BUTTON = 3;
    public final static int EVENT_PRESENT_BUTTON = 6;

    PopupButton eventButton = null;
    PopupButton chargeButton = null;
    PopupButton giftButton = null;
    PopupButton chatButton = null;

    ParticleEffect clickEffect = null;


    private IndexSelectListener listener = null;

    public GameTitleActor(IndexSelectListener listener) {
		this.listener = listener;
        init();
        addListeners();
	}

    private void addListeners() {
        addListener(new GameTitleTouchListener(this));
    }

	/**
	 * Needs the host's activity to be non-null, since it starts the Android activity.
	 */
	private void openPointShop() {
		Activity  activity = MainGame.host.getActivity();

		MainGame.host.getActivity().startActivity(new Intent(activity, PointShopMainActivity.class));
	}


    public void clickChat() {
		// Uses the host activity both as the Context for the Intent and to start it, as
		// openPointShop does.
		MainGame.host.getActivity().startActivity(
				new Intent(MainGame.host.getActivity(), ChatMainActivity.class));
    }

    public void clickGameStart(){
        // Plays at the saved effect volume, or at 1.0 when none has been saved, before notifying
        // the listener.
        gameStartSound.play(AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1.0f));

        listener.onSelect(EVENT_GAME_START_BUTTON);
    }

    // 정보 버튼 클릭시 처리 메소드
    public void clickInfomation(){
        // Wired to the event icon, so tapping that icon reports EVENT_INFOMATION_BUTTON (2).
        listener.onSelect(EVENT_INFOMATION_BUTTON);
    }

    // 그외 버튼 클릭시 처리 메소드
    public void clickOther(){
        listener.onSelect(EVENT_OTHER_BUTTON);
    }


	public void clickPoint() {
		openPointShop();
	}

	public void clickPresent() {
		listener.onSelect(EVENT_PRESENT_BUTTON);
    }



	public void dispose() {
		// Frees each resource this actor created in init; the regions and buttons depend on the
		// atlas and must not be drawn afterwards.
		atlas.dispose();
		gameStartSound.dispose();
		clickEffect.dispose();

	}


	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		Color color = getColor();
		float x = getX();
		float y = getY();

    	// parentAlpha is folded in so that the whole title fades with its parent.
    	batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		batch.draw(logo, 31 + x, 519 + y);

        batch.draw(copyright, copyrightX + x, 774 + y);

        batch.draw(playMark, 12 + x, 0 + y);

        batch.draw(gradeMark, 364 + x, 0 + y);

        gameStartButton.draw(batch, parentAlpha, x, y);

        eventButton.draw(batch, parentAlpha, x, y);

        otherButton.draw(batch, parentAlpha, x, y);

        chargeButton.draw(batch, parentAlpha, x, y);

        giftButton.draw(batch, parentAlpha, x, y);

        chatButton.draw(batch, parentAlpha, x, y);

        // Drawn last so the particles sit on top; passing the frame delta makes this call also
        // advance the effect's simulation.
        clickEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }


	// 이벤트 처리 위해...
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning this for every point makes the actor receive all touches on the stage,
		// regardless of its bounds.
		return this;
	}


	// 타이틀 화면 레이아웃 객체들 초기화
	public void init() {

		atlas = new TextureAtlas(
				Gdx.files.internal("data/textures/title/title.txt"),
				Gdx.files.internal("data/textures/title"));

		logo = TextureLoader.findFlippedRegion(atlas, "title_logo");

        copyright = TextureLoader.findFlippedRegion(atlas, "title_copyright");
        copyrightX = 240 - (copyright.getRegionWidth() / 2);

        playMark = TextureLoader.findFlippedRegion(atlas,  "title_playmark");

        gradeMark = TextureLoader.findFlippedRegion(atlas,  "title_grademark");

        try {

            // Each click method is found by its exact public name, so renaming one throws
            // NoSuchMethodException, which is printed and reported through MessageUtils.
            gameStartButton = new PopupButton(
                            this,
                            TextureLoader.findFlippedRegion(atlas,  "title_menu_gamestart_off"),
                            TextureLoader.findFlippedRegion(atlas,  "title_menu_gamestart_on"),
                            new Rectangle(129, 676, 221, 41),
                            this.getClass().getMethod("clickGameStart"));


            otherButton = new PopupButton(
                    this,
                    TextureLoader.findFlippedRegion(atlas,  "title_menu_other_off"),
                    TextureLoader.findFlippedRegion(atlas,  "title_menu_other_on"),
                    new Rectangle(161, 724, 157, 37),
                    this.getClass().getMethod("clickOther"));

            // The event icon calls clickInfomation rather than a handler of its own.
            eventButton = new PopupButton(
                            this,
                            TextureLoader.findFlippedRegion(atlas,  "icon_event_off"),
                            TextureLoader.findFlippedRegion(atlas, "icon_event_on"),
                            new Rectangle(13, 43, 73, 61),
                            this.getClass().getMethod("clickInfomation"));


            chargeButton = new PopupButton(
                            this,
                            TextureLoader.findFlippedRegion(atlas,  "icon_charge_off"),
                            TextureLoader.findFlippedRegion(atlas,  "icon_charge_on"),
                            new Rectangle(13, 123, 66, 43),
                            this.getClass().getMethod("clickPoint"));

            giftButton = new PopupButton (
                            this,
                            TextureLoader.findFlippedRegion(atlas,  "icon_gift_off"),
                            TextureLoader.findFlippedRegion(atlas,  "icon_gift_on"),
                            new Rectangle(13, 186, 74, 54),
                            this.getClass().getMethod("clickPresent"));

            chatButton = new PopupButton (
                    this,
                    TextureLoader.findFlippedRegion(atlas,  "icon_chat_off"),
                    TextureLoader.findFlippedRegion(atlas,  "icon_chat_on"),
                    new Rectangle(12, 252, 69, 54),
                    this.getClass().getMethod("clickChat"));

        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
            MessageUtils.showUnknownError(nsme);
        }

        // Loaded from an internal file; this actor owns the Sound and frees it in dispose.
        gameStartSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/game_start.mp3", Files.FileType.Internal));

        clickEffect = new ParticleEffect();
        // The second handle is the directory from which the effect's images are loaded.
        clickEffect.load(Gdx.files.internal("data/particle/main_click.p"), Gdx.files.internal("data/particle"));

	}


}
