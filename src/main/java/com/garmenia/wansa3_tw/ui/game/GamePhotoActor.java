/*
 * Runs a timed photo-shooting minigame inside one scene2d actor: each draw call moves a ball back
 * and forth along a bar, counts down a 30-second timer and renders the backdrop, HUD and shot
 * feedback. A shot, begun by startRound (which drawBall also calls after the ball's fifth bounce),
 * flashes the screen white, then scores the ball's position and shows a good or bad image for
 * about 0.7 seconds while ball and timer are frozen. When the timer reaches zero a timeout image
 * shows and, 0.6 seconds later, a result runnable is posted once. dispose releases the atlas,
 * sound and background textures created here.
 */
package com.garmenia.wansa3_tw.ui.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.texture.AppUtils;
import com.garmenia.wansa3_tw.texture.TextureLoader;

import java.util.ArrayList;

public class GamePhotoActor extends Actor {

	GameScreenCallback photoListener = null;

	private TextureAtlas sourceAtlas = null;
	
	private TextureAtlas commonAtlas = null;

	private GlobalAssets assets = null;

	private TextureRegion timeLimitBar = null;
	
	private TextureRegion dotRegion = null;

	private ArrayList numberRegions = null;

	private TextureRegion pointBar = null;
	
	private TextureRegion barRegion = null;
	
	private TextureRegion ballRegion = null;

	private TextureRegion blurBackground = null;

	private TextureRegion photoBackground = null;

	private TextureRegion frameRegion = null;

	private TextureRegion whiteBackground = null;

	private TextureRegion badRegion = null;

	private TextureRegion goodRegion = null;

	private TextureRegion timeoutRegion = null;

	private Sound cameraSound = null;

	private float soundVolume = 1.0f;

	/**
	 * Seconds remaining; it only drops while no shot feedback is showing, and drawTimer clamps it
	 * to zero once it runs out.
	 */
	private float timeLeft = 30;

	int score = 0;

	private String scoreText = "0";

	/**
	 * Ball offset from the actor's x, kept within 13 to 435 by drawBall; 223 starts it near the
	 * middle of that range.
	 */
	private float ballX = 223;

	private float speedSlow = 450;

	private float speedMedium = 500;

	private float speedFast = 700;

	/**
	 * When true ballX decreases each frame; the flag flips on hitting either end.
	 */
	private boolean movingRight = true;

	/**
	 * Counts end hits since the last shot; the fifth hit fires a shot automatically.
	 */
	private int bounceCount = 0;

	/**
	 * Set from startRound until the good/bad image has shown for 0.7 seconds; while set, the ball
	 * and the timer are frozen and the frame is drawn.
	 */
	private boolean feedbackActive = false;

	private boolean roundActive = false;

	private boolean fadingIn = true;

	private boolean fading = false;

	private float fadeAlpha = 0.0f;

	/**
	 * Feedback step: 0 shows nothing, 1 scores the shot once, 2 shows the bad image, 3 the good
	 * one.
	 */
	private int stage = 0;

	private float stageTimer = 0.0f;

	private float timeoutTimer = 0.0f;
	
	boolean bounced = true;
	
	private boolean finished = false;

	public GamePhotoActor(TextureAtlas source, GameScreenCallback listener) {

		sourceAtlas = source;

		photoListener = listener;

		assets = GlobalAssets.getInstance();

		loadResources();

		loadRandomBackground();
	}

	private void loadResources() {
		
		finished = false;

		roundActive = true;

		commonAtlas = new TextureAtlas(Gdx.files.internal("data/textures/game/game_common"), Gdx.files.internal("data/textures/game"));
		
		numberRegions = new ArrayList();
		
		for (int i = 0 ; i < 10 ; i++) {
			numberRegions.add(TextureLoader.findFlippedRegion(commonAtlas, String.format("g_%d_num", i)));
		}

		timeLimitBar = TextureLoader.findFlippedRegion(commonAtlas, "g_timelimitbar");
		
		badRegion = TextureLoader.findFlippedRegion(commonAtlas, "game_bad");

		goodRegion = TextureLoader.findFlippedRegion(commonAtlas, "game_good");

		timeoutRegion = TextureLoader.findFlippedRegion(commonAtlas, "game_timeout");

		dotRegion = TextureLoader.findFlippedRegion(commonAtlas, "g_num_dot");

		pointBar = TextureLoader.findFlippedRegion(commonAtlas, "g_pointbar");

		ballRegion = TextureLoader.findFlippedRegion(sourceAtlas, "g_photo_boll");

		barRegion = TextureLoader.findFlippedRegion(sourceAtlas, "g_photo_bar");

		frameRegion = TextureLoader.findFlippedRegion(sourceAtlas, "g_photo_frame");

		whiteBackground = TextureLoader.findFlippedRegion(sourceAtlas, "white_background");

		cameraSound = Gdx.audio.newSound(Gdx.files.getFileHandle("data/sounds/camera.mp3", FileType.Internal));

		soundVolume = AppPreferences.getInstance().getFloat("keyEffectSoundVolume", 1.0f);

		setScore(score);

		addListener(new GamePhotoTouchListener(this));
	}

	private void drawFeedback(SpriteBatch batch) {

		Color color = getColor();

		float tempX = getX();

		float tempY = getY();

		// Shot feedback only advances while time remains; once the timer hits zero the timeout
		// branch below takes over.
		if (feedbackActive && timeLeft > 0 && roundActive) {

			if (fading) {

				if (fadingIn) {

					// At 1.9 alpha per second the flash takes about 0.53 seconds to reach full
					// white and the same again to fade out.
					fadeAlpha += Gdx.graphics.getDeltaTime() * 1.9;

					if (fadeAlpha >= 1.0f) {

						fadeAlpha = 1.0f;

						fadingIn = false;
					}
				} else {

					fadeAlpha -= Gdx.graphics.getDeltaTime() * 1.9;

					if (fadeAlpha <= 0.0f) {

						fadeAlpha = 0.0f;

						fadingIn = false;

						fading = false;

						// Once the flash has fully faded, the next frame scores the shot and the
						// display timer starts from zero.
						stage = 1;

						stageTimer = 0.0f;
					}
				}

				batch.setColor(color.r, color.g, color.b, fadeAlpha);

				batch.draw(whiteBackground, tempX, tempY, 480, 800);
			} else {

				switch (stage) {
					case 0: {
						break;
					}
					case 1: {

						// A shot is good only when the ball sits in 193..255: ballX 250 gives +1,
						// ballX 150 gives -4, which setScore floors at 0.
						if (ballX < 193 || ballX > 255) {

							stage = 2;

							setScore(score - 4);
						} else {

							stage = 3;

							setScore(score + 1);
						}
						break;
					}
					case 2: {

						batch.draw(badRegion, tempX + 167, tempY + 369);
						break;
					}
					case 3: {

						batch.draw(goodRegion, tempX + 140, tempY + 367);
						break;
					}
				}

				stageTimer += Gdx.graphics.getDeltaTime();

				// Clearing feedbackActive resumes the ball and the timer.
				if (stageTimer > 0.7f) {

					feedbackActive = false;
				}
			}
		}

		// timeoutTimer grows only while time is up and is reset by startRound, so finish runs
		// about 0.6 seconds after the timer reaches zero.
		if (timeLeft <= 0.0f) {

			batch.draw(timeoutRegion, tempX + 110, tempY + 368);

			timeoutTimer += Gdx.graphics.getDeltaTime();

			if (timeoutTimer > 0.6f) {

				finish();
			}
		}
	}

	private void drawBackdrop(SpriteBatch batch, float parentAlpha) {

		Color color = getColor();

		float tempX = getX();

		float tempY = getY();

		batch.draw(photoBackground, tempX, tempY, 480, 800);

		float alpha = 0;

		// The blur layer fades in as the ball leaves the centre zone: ballX 13 gives 180/193 ≈
		// 0.93, ballX 435 gives 190/193 ≈ 0.98, anything in 193..245 gives 0.
		if (ballX < 193) {

			alpha = 1.0f * (193.0f - ballX) / 193.0f;

		} else if (ballX > 245) {

			alpha = 1.0f * (ballX - 245.0f) / 193.0f;
		}

		batch.setColor(color.r, color.g, color.b, alpha);

		batch.draw(blurBackground, tempX, tempY, 480, 800);

		// Restores the batch tint so the blur alpha does not carry over to the ball and HUD drawn
		// next.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
	}

	private void loadRandomBackground() {

		// The same index picks the photo and its matching blur image, so 3 loads title_03.jpg and
		// title_03_blur.jpg.
		int index = AppUtils.randomIntInRange(1, 9);

		photoBackground = TextureLoader.loadRegionFromPath(String.format("data/textures/title/title_%02d.jpg", index));

		blurBackground = TextureLoader.loadRegionFromPath(String.format("data/textures/game/photo/title_%02d_blur.jpg", index));
	}

	private void drawTimer(SpriteBatch batch) {

		int d1 = 0;
		int d2 = 0;
		int pos = 0;

		float tempX = getX();

		float tempY = getY();

		if (timeLeft > 0.0f) {

			// Splits the time into tens, units and tenths for the digit images: 23.47 gives 2, 3
			// and 4; with timeLeft at most 30 every index stays within the ten regions.
			d1 = (int) (timeLeft / 10);

			d2 = (int) ((int) timeLeft % 10);

			pos = (int) ((timeLeft - (int) timeLeft) * 10);
		} else {

			// timeLeft can dip below zero from the decrement below; clamping here makes the
			// display read 00.0.
			timeLeft = 0;

			d1 = 0;

			d2 = 0;

			pos = 0;
		}

		batch.draw((TextureRegion) numberRegions.get(d1), tempX + 20, tempY + 54);

		batch.draw((TextureRegion) numberRegions.get(d2), tempX + 55, tempY + 54);

		batch.draw(dotRegion, tempX + 90, tempY + 84);

		batch.draw((TextureRegion) numberRegions.get(pos), tempX + 110, tempY + 54);

		// The decrement comes after drawing, so the shown value trails by one frame.
		if (!feedbackActive && timeLeft > 0 && roundActive) {

			timeLeft -= Gdx.graphics.getDeltaTime();
		}
	}

	final void startRound() {

		feedbackActive = true;

		fadingIn = true;

		fadeAlpha = 0.0f;

		fading = true;

		bounceCount = 0;

		timeoutTimer = 0;
		
		bounced = false;
		
		// start sound play
		cameraSound.play(soundVolume);
	}

	private void drawBall(SpriteBatch batch) {

		float tempX = getX();

		float tempY = getY();

		if (!feedbackActive && timeLeft > 0.0f && roundActive) {

			float speed;

			// Speed steps up as time runs down: 450 px/s above 20 seconds, 500 above 10, 700 after
			// that; at 60 fps and 700 px/s the ball moves about 11.7 px per frame.
			if (timeLeft > 20.0f) {

				speed = speedSlow;

			} else if (timeLeft > 10.0f) {

				speed = speedMedium;

			} else {

				speed = speedFast;
			}

			if (movingRight) {

				ballX -= speed * Gdx.graphics.getDeltaTime();
			} else {

				ballX += speed * Gdx.graphics.getDeltaTime();
			}

			if (ballX < 13.0f) {

				ballX = 13.0f;

				movingRight = false;

				bounceCount++;

				bounced = true;

			} else if (ballX > 435) {

				ballX = 435;

				movingRight = true;

				bounceCount++;
				
				bounced = true;
			}

			// startRound resets bounceCount, so this fires once per shot.
			if (bounceCount > 4) {

				startRound();
			}
		}

		batch.draw(barRegion, tempX + 13, tempY + 715);

		batch.draw(ballRegion, tempX + ballX, tempY + 742);
	}

	private void finish() {

		// The finished flag keeps the result runnable from being posted again on every later
		// frame.
		if (!finished) {
			
			finished = true;
			
			// Posting defers result handling to the next pass of the render loop instead of
			// running it in the middle of draw.
			Gdx.app.postRunnable(new GamePhotoResultRunnable(this));
		}
	}
	
	/**
	 * Releases what this actor created; sourceAtlas came from the constructor and is not disposed
	 * here.
	 */
	public void dispose() {

		commonAtlas.dispose();

		cameraSound.dispose();

		photoBackground.getTexture().dispose();

		blurBackground.getTexture().dispose();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		Color color = getColor();

		float tempX = getX();

		float tempY = getY();

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// Order matters: backdrop first, then ball and HUD, with the frame, white flash and
		// feedback images drawn last on top.
		drawBackdrop(batch, parentAlpha);

		drawBall(batch);

		batch.draw(timeLimitBar, tempX + 10, tempY + 11);

		drawTimer(batch);

		batch.draw(pointBar, tempX + 258, tempY + 11);

		assets.fontSmall.setColor(Color.WHITE);

		assets.fontSmall.drawMultiLine(batch, scoreText, 358, 21, 100, HAlignment.RIGHT);

		if (feedbackActive) {

			batch.draw(frameRegion, tempX + 37, tempY + 121);
		}

		drawFeedback(batch);

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
	}

	@Override
	public Actor hit(float arg0, float arg1, boolean arg2) {

		// Returning this for every point makes the actor take all touches passed to it regardless
		// of its bounds.
		return this;
	}

	/**
	 * Negative totals are floored at 0, and the display string is rebuilt only here, so draw never
	 * formats the number.
	 */
	private void setScore(int value) {

		score = value;

		if (score < 0) {

			score = 0;
		}

		scoreText = String.valueOf(score);
	}

	public void start() {

		roundActive = true;
	}
}
