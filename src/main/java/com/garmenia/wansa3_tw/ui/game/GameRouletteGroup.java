/*
 * Shows a roulette wheel that the player spins with a fast vertical fling or turns by dragging
 * while it is at rest, plus a top HUD with money, cash, level and experience. Gestures reach fling
 * and pan through mGestureDetector; a fling sets spinSpeed, and each draw call rotates the wheel
 * by a step chosen from speed bands, slows it, and plays a tick when the segment under the pointer
 * changes. When the slowdown brings the speed to zero, processStopRoulette maps the final angle to
 * one of twelve slices and reports the matching result to the listener. enable, disable, stop and
 * pause gate new spins or cut the current one.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GameData;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;

import java.text.DecimalFormat;

public class GameRouletteGroup extends Group implements InputProcessor ,GestureListener{

	private GameRouletteListener listener = null;
	private TextureAtlas atlas = null;
	private Image wheel = null;
	private TextureRegion arrowRegion = null;
	/**
	 * Spin speed; above 0 the wheel is turning, and draw lowers it each frame.
	 */
	private float spinSpeed = 0.0f;
	private int resultIndex = 1;
	public GestureDetector mGestureDetector = null;
	private GlobalAssets assets = null;
	private boolean enabled = true;
	private Sound tickSound = null;
	private float tickVolume = 1.0f;
	/**
	 * Time gathered on segment-crossing frames, used to space out ticks at high speed.
	 */
	private float tickTimer = 0.1f;
	/**
	 * Segment that last produced a tick, compared with currentSegment to detect crossings.
	 */
	private int lastSegment = 0;
	/**
	 * Per-frame rotation used in the two fastest bands; 0 means a new random step must be picked.
	 */
	private float rotateStep = 0.0f;
	private TextureRegion backgroundRegion = null;
	private TextureRegion topBarRegion = null;	
	private TextureRegion topBarProcessRegion = null;
	public DecimalFormat mDecimalFormat = null;
	
	public GameRouletteGroup(GameRouletteListener rouletteListener, TextureAtlas rouletteAtlas) {

		listener = rouletteListener;

		atlas = rouletteAtlas;

		assets = GlobalAssets.getInstance();

		loadResources();
	}
	
	private void loadResources() {

		wheel = new Image(TextureLoader.loadRegionFromPath("data/textures/game/roulette1.png"));

		// Centring the origin makes rotate turn the wheel about its middle rather than a corner.
		wheel.setOriginX(wheel.getWidth() / 2.0f);

		wheel.setOriginY(wheel.getHeight() / 2.0f);

		addActor(wheel);

		arrowRegion = TextureLoader.findFlippedRegion(atlas, "roulette_arrow");

		// Routes gestures to fling and pan; it only sees input once it is registered as an input
		// processor.
		mGestureDetector = new GestureDetector(this);
		
		tickVolume = AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1.0f);

		tickSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/roultte_tick.wav", FileType.Internal));

		topBarRegion = TextureLoader.findFlippedRegion(assets.uiAtlas, "topbar");	
			
		topBarProcessRegion = TextureLoader.findFlippedRegion(assets.uiAtlas, "topbar_process");			
		
		// Groups thousands, so 1234567 prints as 1,234,567.
		mDecimalFormat = new DecimalFormat("#,##0");
		
		backgroundRegion = TextureLoader.loadRegionFromPath("data/textures/game/roulette_bg.jpg");
	}

	private void drawHud(SpriteBatch batch, float parentAlpha) {
		
		assets.fontSmall.setColor(Color.WHITE);
		
        GameData gameData = GameData.getInstance();  

        batch.draw(topBarRegion, 0, 0);
        
        assets.fontSmall.setColor(Color.WHITE);
        
		assets.fontSmall.drawMultiLine(batch, mDecimalFormat.format(gameData.getGameMoney()), 381, 12, 50, HAlignment.CENTER);
		
		assets.fontSmall.drawMultiLine(batch, mDecimalFormat.format(gameData.getCash()), 246, 12, 50, HAlignment.CENTER);
		
		assets.fontSmall.setColor(Color.valueOf("b4b4b4"));
		
		assets.fontSmall.drawMultiLine(batch, 
				String.format("%02d", GameData.getInstance().getLevel()), 
				45, 13, 30, HAlignment.CENTER);	
		
		// Bar width is 114 px times the level progress, so 0.5 shows 57 px; the shared region is
		// resized on every frame.
		topBarProcessRegion.setRegionWidth((int)(114f * gameData.getLevelProgress())); 
		
		batch.draw(topBarProcessRegion, 82,10);	
		
		//Game Exp / next level exp
		assets.fontSmall.setColor(Color.WHITE);
		assets.fontSmall.drawMultiLine(batch, String.format("%d/%d",gameData.getExp(),gameData.getNextLevelExp()), 106, 12, 66, HAlignment.CENTER);
	}

	private void playTickSound() {
		
		int segment = currentSegment();
		
		// Ticks only when the pointer crosses into a new segment, and tickTimer grows only on
		// those crossing frames.
		if (segment != lastSegment) {

			tickTimer += Gdx.graphics.getDeltaTime();

			// Above speed 500 tickTimer must reach 0.2 s, above 30 it must reach 0.3 s, and at 30
			// or below every crossing ticks.
			if (spinSpeed > 500) {

				if (tickTimer < 0.2f) {

					return;
				}
				
			} else if (spinSpeed > 30) {

				if (tickTimer < 0.3f) {

					return;
				}
			}

			tickTimer = 0.0f;

			lastSegment = segment;

			// Stopping first cuts the previous tick so rapid ticks do not stack up.
			tickSound.stop();
			
			tickSound.play(tickVolume);
		}
	}

	private int currentSegment() {

		float rotation = wheel.getRotation();

		int total = (int) (rotation / 360);

		// Measures the angle the other way round and shifts it by 90: rotation 100 gives 360 - 100
		// + 90 = 350, segment 12; rotation 0 gives 450, reduced to 90, segment 3.
		float value = (total + 1) * 360 - rotation + 90;

		if (value > 360) {

			value -= 360;
		}

		// Twelve unequal slices, each 36 or 18 degrees wide; processStopRoulette repeats the same
		// boundaries, so segment n matches its nth branch.
		if (value <= 36) {

			return 1;
		} else if (value <= 72) {

			return 2;
		} else if (value <= 90) {

			return 3;
		} else if (value <= 126) {

			return 4;
		} else if (value <= 144) {

			return 5;
		} else if (value <= 180) {

			return 6;
		} else if (value <= 216) {

			return 7;
		} else if (value <= 252) {

			return 8;
		} else if (value <= 270) {

			return 9;
		} else if (value <= 306) {

			return 10;
		} else if (value <= 342) {

			return 11;
		} else {

			return 12;
		}
	}

	
	/**
	 * Only blocks new flings and drags; a spin already under way keeps going and still reports its
	 * result.
	 */
	public void disable() {

		enabled = false;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		Color color = getColor();

		float tempX = getX();

		float tempY = getY();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		batch.draw(backgroundRegion, 0, 0);		
		
		// The animation runs inside draw, so spin progress is tied to rendered frames.
		if (spinSpeed > 0.0f) {

			float dt = Gdx.graphics.getDeltaTime();
			
			// Rotation steps are degrees per frame and are not scaled by delta time, so the
			// visible spin follows the frame rate; only the slowdown below uses dt.
			if (spinSpeed > 1700) {

				if (rotateStep <= 0) {
					// The fastest band keeps one random step of 33..37 degrees, picked when
					// rotateStep is 0 after a fling.
					rotateStep = AppUtils.randomIntInRange(33, 37);					
				}

				wheel.rotate(rotateStep);

			} else if (spinSpeed > 1000) {

				// This picks a step of 23 to 27 once, either on entering this band or after leaving
				// the top band. rotateStep is reset to 0 when a new spin starts.
				if (rotateStep <= 0 || rotateStep > 29) {
					rotateStep = AppUtils.randomIntInRange(23, 27);					
				}

				wheel.rotate(rotateStep);

			} else if (spinSpeed > 500) {
				
				// Below 1000 the step is speed over a divisor: 900 turns 15 degrees per frame, and
				// 40 turns 0.4.
				wheel.rotate(spinSpeed / 60);
				
			} else if (spinSpeed > 150) {
				
				wheel.rotate(spinSpeed / 80);
				
			} else if (spinSpeed > 50) {
				
				wheel.rotate(spinSpeed / 90);
				
			} else {
				
				wheel.rotate(spinSpeed / 100);
			}

			// speed down effect

			if (spinSpeed > 1000) {

				spinSpeed -= dt * 600;
				
			} else if (spinSpeed > 650) {
				
				spinSpeed -= dt * 300;
			
			} else if (spinSpeed > 250) {
				
				spinSpeed -= dt * 200;
				
			} else if (spinSpeed > 100) {
				
				spinSpeed -= dt * 90;
				
			} else if (spinSpeed > 30) {
				
				spinSpeed -= dt * 30;
				
			} else {
				
				spinSpeed -= dt * 10;
			}
			
			if (spinSpeed <= 0.0f) {
				
				spinSpeed = 0.0f;
				
				// The result is reported only when the slowdown itself reaches zero; stop and
				// pause set the speed to 0 directly, which skips this.
				processStopRoulette();
				
			} else {

				playTickSound();
			}
		}

		// The wheel is drawn here instead of through the group's own child drawing, so it uses the
		// coordinates that setPosition copies to it.
		wheel.draw(batch, parentAlpha);

		batch.draw(arrowRegion, tempX + 284, tempY + 285);
		
		drawHud(batch, parentAlpha);
	}

	

	public void enable() {

		enabled = true;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		
		boolean ret = false;		
		
		// Flings are ignored while disabled or already spinning.
		if (enabled && spinSpeed <= 0.0f) {
				
			Log2.debug("GameMainActor", String.format("fling velocityX = %f velocityY = %f", velocityX, velocityY));
			
			if (velocityY > 1500) {
				
				// The listener decides whether a spin may start; on false the fling is not
				// consumed.
				if (listener.onSpinRequested()) {
					
					// Speed is velocity minus 500, capped at 2000: an 1800 fling gives 1300, a
					// 3000 fling gives 2000.
					spinSpeed = velocityY - 500;
					
					// Clearing rotateStep makes the next fast frame pick a fresh random step.
					rotateStep = 0.0f;
					
					if (spinSpeed > 2000) {
						
						spinSpeed = 2000;
					}
					
					ret =  true;
				} 
			}
		}
		
		return ret;
	}

	
	public boolean isEnable() {

		return enabled;
	}

	public boolean isRoultteMoveing()
	{
		boolean isMoveing = spinSpeed > 0.0f;
		
		return isMoveing;
	}
	
	public boolean isRoultteMoveingOrDisable()
	{
		boolean isDisable = spinSpeed > 0.0f || !enabled;
		
		return isDisable;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}


	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {

		boolean ret = false;
		
		if (enabled && spinSpeed <= 0.0f) {
			
			if (deltaY != 0) {
				
				// While at rest the wheel turns a third of a degree per dragged pixel, so 30 px
				// turns it 10 degrees.
				wheel.rotate(deltaY / 3.0f);
								
				ret = true;
			}
		}
		
		return ret;
				
	}
	
	

	public void pause() {

		// Cuts the spin without a result callback, since draw reports only when the slowdown
		// reaches zero.
		spinSpeed = 0.0f;
	}

	public void dispose() {

		// Frees the textures loaded from paths here; the passed-in atlas and the shared uiAtlas
		// are not disposed.
		tickSound.dispose();

		backgroundRegion.getTexture().dispose();

		((TextureRegionDrawable) wheel.getDrawable()).getRegion().getTexture().dispose();
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
	   Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	public void processStopRoulette() {
		
		float rotation = wheel.getRotation();

		int total = (int) (rotation / 360);

		// Same angle conversion as currentSegment; both must stay in step so ticks and results
		// line up with the same slices.
		float value = (total + 1) * 360 - rotation + 90;

		if (value > 360) {

			value -= 360;
		}
		
		int savedResultIndex = resultIndex;
		
		if (value <= 36) {

			//Stop here for one more round special event.
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ONE_MORE);

		} else if (value <= 72) {

			//Stop here for add 1Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_1_GOLD);

		} else if (value <= 90) {

			//Stop here for add bomb x 1
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_BOMB);

		} else if (value <= 126) {
			
			//Stop here for add 5Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_5_GOLD);

		} else if (value <= 144) {

			//Stop here add 20Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_20_GOLD);

		} else if (value <= 180) {

			//Stop here add 1Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_1_GOLD);

		} else if (value <= 216) {
			
			//Stop here for add bomb x 1
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_BOMB);
			
		} else if (value <= 252) {
			
			//Stop here for add 5Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_5_GOLD);
		} else if (value <= 270) {
			
			//Stop here for add 50Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_50_GOLD);
		} else if (value <= 306) {
			
			//Stop here add 1Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_1_GOLD);

		} else if (value <= 342) {

			//Stop here for one more round special event.
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ONE_MORE);
		} else {

			//Stop here for add 100Gold
			listener.onRouletteResult(GameRouletteResult.ROULTTE_RESULT_ADD_100_GOLD);

		}
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
    public void setPosition(float x, float y) {

        super.setPosition(x, y);

        // Mirrors the position onto the wheel because draw renders it directly, outside the
        // group's child pass.
        wheel.setPosition(x, y);
    }
	
	public void stop() {

		spinSpeed = 0.0f;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}
	@Override
	public boolean zoom(float originalDistance, float currentDistance) {
		return false;
	}	
}
