/*
 * Runs an odd-or-even guessing round on one scene2d actor. Once mVideoLoadEnd is set, draw()
 * re-picks the computer's pending choice every 0.1 s while the state is STATE_WAIT. The two
 * buttons are drawn and can be hit only after mWaitEnd is set and while the round is neither won
 * nor lost. A click records the user's choice, deactivates the other button, freezes the pending
 * choice as the computer's and reports it to the OddEvenStateListener as STATE_ODD or STATE_EVEN.
 * Going back to STATE_WAIT through changeState() reactivates both buttons.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;
import com.garmenia.wansa3_tw.ui.widget.PopupButton;

public class GameOddEvenActor extends Actor
{
	private TextureAtlas atlas = null;
	private GlobalAssets assets = null;

	private AtlasRegion winRegion = null;
	private AtlasRegion loseRegion = null;

	private AtlasRegion pointBarRegion = null;

	PopupButton oddButton = null;
	PopupButton evenButton = null;

	private OddEvenStateListener listener = null;

	public OddEvenState mOddEvenState = OddEvenState.STATE_WAIT;
	public OddEvenChoice mUserSelectOddEven = OddEvenChoice.NONE;
	private OddEvenChoice pendingComputerChoice = OddEvenChoice.ODD;
	public OddEvenChoice mComputerSelectOddEven = OddEvenChoice.ODD;
	private int lastRandom = 0;

	public boolean mVideoLoadEnd = false;
	/**
	 * Gates both the button drawing and hit(), so until it is true touches pass through this
	 * actor.
	 */
	public boolean mWaitEnd = false;
	
	private float stateTimer = 0;
	private final float stateInterval = 0.1f;
	// 남은수명
	public int mLeaveCount = 1;

	public GameOddEvenActor(OddEvenStateListener listener)
	{
		super();
		this.listener = listener;

		atlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_oddeven.txt"), Gdx.files.internal("data/textures/game"));

		winRegion = TextureLoader.findFlippedRegion(atlas, "game_win");
		loseRegion = TextureLoader.findFlippedRegion(atlas, "game_lose");
		pointBarRegion = TextureLoader.findFlippedRegion(atlas, "g_pointbar");

		assets = GlobalAssets.getInstance();


		// getMethod sees only public methods, so clickOddButton and clickEvenButton must stay
		// public under these names. Both buttons are given null as their second region.
		try
		{
			oddButton = new PopupButton(this, //
					TextureLoader.findFlippedRegion(atlas, "effect_odd"), null, //
					new Rectangle(54, 353, 148, 101), //
					getClass().getMethod("clickOddButton"));

			evenButton = new PopupButton(this, //
					TextureLoader.findFlippedRegion(atlas, "effect_even"), null,//
					new Rectangle(264, 367, 180, 87), //
					getClass().getMethod("clickEvenButton"));
		}
		catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}

		addListener(new OddEvenInputListener(this));
		
		setPoint(point);
	}

	private void pickComputerChoice() {
		// No reroll here: each pick is independent, so the same choice can come up many times in a
		// row. 1 maps to EVEN and any other value to ODD.
		int firstRandom = AppUtils.randomIntInRange(0, 1);

		this.lastRandom = firstRandom;

		switch(this.lastRandom)
		{
		case 1: pendingComputerChoice = OddEvenChoice.EVEN; break;
		default: pendingComputerChoice = OddEvenChoice.ODD; break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////

	public void changeState(final OddEvenState state)
	{
		// Re-entering the current state does nothing, so the button reactivation below runs only
		// on an actual transition into STATE_WAIT.
		if (this.mOddEvenState != state)
		{
			this.mOddEvenState = state;

			if (state == OddEvenState.STATE_WAIT)
			{
				oddButton.setActive(true);
				evenButton.setActive(true);
			}
		}
	}

	public void dispose()
	{
		atlas.dispose();
	}

	public void clickEvenButton() {
		clickOddEven(OddEvenChoice.EVEN);
	}

	public void clickOddButton() {
		clickOddEven(OddEvenChoice.ODD);
	}

	public void clickOddEven(final OddEvenChoice gawibawibo)
	{
		// The chosen button stays active and the other is deactivated. NONE matches no case,
		// leaving both as they were, though the listener is still notified.
		mUserSelectOddEven = gawibawibo;

		// 버턴 선택
		switch(mUserSelectOddEven)
		{
		case ODD:
			oddButton.setActive(true);
			evenButton.setActive(false);
			break;
		case EVEN:
			oddButton.setActive(false);
			evenButton.setActive(true);
			break;
		}

		// Freezes whatever choice was cycling at the click; e.g. a pending EVEN sends STATE_EVEN.
		mComputerSelectOddEven = pendingComputerChoice;

		switch(mComputerSelectOddEven)
		{
		case ODD:
			listener.onStateChanged(OddEvenState.STATE_ODD);
			break;
		case EVEN:
			listener.onStateChanged(OddEvenState.STATE_EVEN);
			break;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha)
	{
		Color color = this.getColor();
		float x = this.getX();
		float y = this.getY();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		if (mVideoLoadEnd)
		{
			// 대기시간이 끝났고, 이기거나 지지 않았을 때
			if (mWaitEnd && mOddEvenState != OddEvenState.STATE_WIN && mOddEvenState != OddEvenState.STATE_LOSE)
			{
				oddButton.draw(batch, parentAlpha, x, y);
				evenButton.draw(batch, parentAlpha, x, y);
			}
			
			switch(mOddEvenState)
			{
			case STATE_WAIT: // 순수 홀짝
			{
				// The timer runs only while waiting and after mVideoLoadEnd, so the pending choice
				// stops changing once any other state is set.
				stateTimer += Gdx.graphics.getDeltaTime();


				if (stateTimer >= stateInterval)
				{
					pickComputerChoice();
					stateTimer = 0;
				}
			}
			break;
			case STATE_WIN:
				batch.draw(winRegion, x + 176, y + 371);
				break;
			case STATE_LOSE:
				batch.draw(loseRegion, x + 176, y + 370);
				break;
			}
			
			batch.draw(pointBarRegion, x + 258, y + 11);
			
			assets.fontSmall.setColor(Color.WHITE);
			assets.fontSmall.drawMultiLine(batch, pointText, 358, 21, 100, HAlignment.RIGHT);
		}
	}

	@Override
	public Actor hit (float x, float y, boolean touchable)
	{
		// Returning null makes the stage skip this actor. This mirrors the button-drawing
		// condition in draw(), apart from mVideoLoadEnd, so touches are taken only while the
		// buttons could be visible.
		if (mWaitEnd == false || mOddEvenState == OddEvenState.STATE_WIN || mOddEvenState == OddEvenState.STATE_LOSE)
			return null;

		return this;
	}
	
	
	////////////////////////////////////////////////////////////////////////////////
	//					점수
	///////////////////////////////////////////////////////////////////////////////
	private int point = 0;
	private String pointText = "0";
	
	public int getPoint()
	{
		return this.point;
	}
	
	public void setPoint(int point)
	{
		// Negative values are clamped to 0 before the cached text is rebuilt; e.g. -3 shows "0".
		this.point = point;
		
		if (this.point < 0)
			this.point = 0;
		
		pointText = String.valueOf(this.point);
	}
}
