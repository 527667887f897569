/*
 * Runs a rock-paper-scissors round on one scene2d actor. Once mVideoLoadEnd is set, draw() both
 * renders and drives the game. While the state is STATE_WAIT, it re-picks the computer's pending
 * hand every 0.1 s, so the shown hand keeps cycling. A click on one of three PopupButtons records
 * the user's hand, freezes the pending hand as the computer's choice and reports it to the
 * GawibawiboStateListener as STATE_GAWI, STATE_BAWI or STATE_BO. Returning to STATE_WAIT through
 * changeState() clears the button highlights and restarts the cycling.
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

public class GameGawibawiboActor extends Actor
{
	private TextureAtlas atlas = null;
	private GlobalAssets assets = null;

	private AtlasRegion scissorsOnRegion = null;
	private AtlasRegion rockOnRegion = null;
	private AtlasRegion paperOnRegion = null;

	private AtlasRegion winRegion = null;
	private AtlasRegion loseRegion = null;
	private AtlasRegion drawRegion = null;

	private AtlasRegion pointBarRegion = null;

	PopupButton scissorsButton = null;
	PopupButton rockButton = null;
	PopupButton paperButton = null;

	private GawibawiboStateListener stateListener = null;

	public GawibawiboState mGawibawiboState = GawibawiboState.STATE_WAIT;
	public GawibawiboHand mUserSelectGawibawibo = GawibawiboHand.NONE;
	/**
	 * Computer hand shown while waiting. It is refreshed by pickComputerChoice() every
	 * stateInterval seconds and copied into mComputerSelectGawibawibo at the moment the user
	 * clicks.
	 */
	private GawibawiboHand pendingComputerChoice = GawibawiboHand.GAWI;
	public GawibawiboHand mComputerSelectGawibawibo = GawibawiboHand.GAWI;
	private int lastRandom = 0;

	/**
	 * Until this is true, draw() renders nothing and the wait timer does not advance, so the
	 * pending hand stays at GAWI.
	 */
	public boolean mVideoLoadEnd = false;
	
	private float stateTimer = 0;
	private final float stateInterval = 0.1f;
	// 남은수명
	public int mLeaveCount = 1;

	public GameGawibawiboActor(GawibawiboStateListener stateListener)
	{
		super();
		this.stateListener = stateListener;

		atlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_gawibawibo"), Gdx.files.internal("data/textures/game"));

		scissorsOnRegion = TextureLoader.findFlippedRegion(atlas, "icon_scissors_on");
		rockOnRegion = TextureLoader.findFlippedRegion(atlas, "icon_rock_on");
		paperOnRegion = TextureLoader.findFlippedRegion(atlas, "icon_paper_on");

		winRegion = TextureLoader.findFlippedRegion(atlas, "gameeffect_win");
		loseRegion = TextureLoader.findFlippedRegion(atlas, "gameeffect_lose");
		drawRegion = TextureLoader.findFlippedRegion(atlas, "gameeffect_draw");
		
		pointBarRegion = TextureLoader.findFlippedRegion(atlas, "g_pointbar");

		assets = GlobalAssets.getInstance();

		// Click handlers are found by reflection with getMethod, which sees only public methods,
		// so the three click methods must stay public under these names. On NoSuchMethodException
		// an error is shown, and the failing button and those after it stay null.
		try {
			scissorsButton = new PopupButton(this, //
					TextureLoader.findFlippedRegion(atlas, "icon_scissors_off"), scissorsOnRegion, //
					new Rectangle(31, 668, 127, 127), //
					getClass().getMethod("clickGawiButton"));
			
			rockButton = new PopupButton(this, //
					TextureLoader.findFlippedRegion(atlas, "icon_rock_off"), rockOnRegion,//
					new Rectangle(177, 668, 127, 127), //
					getClass().getMethod("clickBawiButton"));
			
			paperButton = new PopupButton(this, //
					TextureLoader.findFlippedRegion(atlas, "icon_paper_off"), paperOnRegion,//
					new Rectangle(322, 668, 127, 127), //
					getClass().getMethod("clickBoButton"));
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			MessageUtils.showUnknownError(e);
		}
		
		addListener(new GameGawibawiboTouchListener(this));
		
		// Field initializers have already set point to 0, so this only routes the start value
		// through setPoint to keep pointText in step.
		setPoint(point);
	}

	/**
	 * Rerolls until the raw value differs from lastRandom, so two consecutive picks never repeat
	 * the same number, and since lastRandom starts at 0 the first pick is never 0. Then 1 maps to
	 * BAWI, 2 to BO and any other value to GAWI.
	 */
	private void pickComputerChoice() {
		int firstRandom = AppUtils.randomIntInRange(0, 2);
		while (firstRandom == this.lastRandom) {
			firstRandom = AppUtils.randomIntInRange(0, 2);
		}

		this.lastRandom = firstRandom;

		switch(this.lastRandom)
		{
		case 1: pendingComputerChoice = GawibawiboHand.BAWI; break;
		case 2: pendingComputerChoice = GawibawiboHand.BO; break;
		default: pendingComputerChoice = GawibawiboHand.GAWI; break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////

	public void changeState(final GawibawiboState state)
	{
		// Setting the current state again is a no-op, so calling changeState(STATE_WAIT) while
		// already waiting does not clear the button highlights.
		if (this.mGawibawiboState != state)
		{
			this.mGawibawiboState = state;

			if (state == GawibawiboState.STATE_WAIT)
			{
				scissorsButton.setSelected(false);
				rockButton.setSelected(false);
				paperButton.setSelected(false);
			}
		}
	}

	public void dispose()
	{
		atlas.dispose();
	}

	@Override
	public Actor hit (float x, float y, boolean touchable)
	{
		// Returns this for any point, so the actor counts as hit everywhere, not just within its
		// bounds.
		return this;
	}

	public void clickBawiButton() {
		clickGawibawibo(GawibawiboHand.BAWI);
	}

	public void clickBoButton() {
		clickGawibawibo(GawibawiboHand.BO);
	}

	public void clickGawiButton() {
		clickGawibawibo(GawibawiboHand.GAWI);
	}

	public void clickGawibawibo(final GawibawiboHand gawibawibo)
	{
		// NONE matches no case below, so no button is highlighted, yet the computer hand is still
		// frozen and the listener still notified.
		mUserSelectGawibawibo = gawibawibo;

		// 버턴 선택
		switch(mUserSelectGawibawibo)
		{
		case GAWI: scissorsButton.setSelected(true); break;
		case BAWI: rockButton.setSelected(true); break;
		case BO: paperButton.setSelected(true); break;
		}

		// Freezes the hand that was cycling at the moment of the click; e.g. if
		// pendingComputerChoice was BO, the listener receives STATE_BO.
		mComputerSelectGawibawibo = pendingComputerChoice;

		switch(mComputerSelectGawibawibo)
		{
		case GAWI:
			stateListener.onStateChanged(GawibawiboState.STATE_GAWI);
			break;
		case BAWI:
			stateListener.onStateChanged(GawibawiboState.STATE_BAWI);
			break;
		case BO:
			stateListener.onStateChanged(GawibawiboState.STATE_BO);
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

		if (mVideoLoadEnd == true)
		{
			scissorsButton.draw(batch, parentAlpha, x, y);
			rockButton.draw(batch, parentAlpha, x, y);
			paperButton.draw(batch, parentAlpha, x, y);
			
			switch(mGawibawiboState)
			{
			case STATE_WAIT: // 순수 가위바위보
			{
				// Accumulates frame time; at 60 fps (about 0.0167 s per frame) the 0.1 s interval
				// picks a new hand roughly every sixth frame.
				stateTimer += Gdx.graphics.getDeltaTime();

				if (stateTimer >= stateInterval)
				{
					pickComputerChoice();
					stateTimer = 0;
				}
			}
			break;
			case STATE_WIN:
				batch.draw(loseRegion, x + 102, y + 335);
				break;
			case STATE_SAME:
				batch.draw(drawRegion, x + 102, y + 335);
				break;
			case STATE_LOSE:
				batch.draw(winRegion, x + 102, y + 335);
				break;
			}

			// While waiting, the cycling pending hand is shown; in every other state the frozen
			// computer choice stays on screen.
			if (mGawibawiboState == GawibawiboState.STATE_WAIT)
			{
				switch(pendingComputerChoice)
				{
				case GAWI: batch.draw(scissorsOnRegion, x + 177, y + 520); break;
				case BAWI: batch.draw(rockOnRegion, x + 177, y + 520); break;
				case BO: batch.draw(paperOnRegion, x + 177, y + 520); break;
				}
			}
			else
			{
				switch(mComputerSelectGawibawibo)
				{
				case GAWI: batch.draw(scissorsOnRegion, x + 177, y + 520); break;
				case BAWI: batch.draw(rockOnRegion, x + 177, y + 520); break;
				case BO: batch.draw(paperOnRegion, x + 177, y + 520); break;
				}
			}
			
			batch.draw(pointBarRegion, x + 258, y + 11);
			
			assets.fontSmall.setColor(Color.WHITE);
			// Right-aligned in a 100-wide box starting at 358, so the score's right edge sits at
			// 458.
			assets.fontSmall.drawMultiLine(batch, pointText, 358, 21, 100, HAlignment.RIGHT);
		}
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
	
	/**
	 * Clamps negatives to zero and rebuilds the cached text draw() uses; e.g. setPoint(-5) stores
	 * 0 and shows "0".
	 */
	public void setPoint(int point)
	{
		this.point = point;
		if (this.point < 0)
			this.point = 0;
		
		pointText = String.valueOf(this.point);
	}
}
