/*
 * Turns touches on fixed body areas into MovieState changes on a MovieStateController. touchDown
 * converts the screen point to stage coordinates and, while enabled, tests it against five
 * rectangles in a fixed order. On the first hit it asks the controller for the matching touch
 * state. All other gestures return false, and fling and pan only log their x value.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.a.progress.MovieState;
import com.garmenia.wansa3_tw.texture.HitTestUtils;

public class MainGestureListener implements GestureListener {
	
	/**
	 * Starts false, so touches change no state until setEnabled(true) is called.
	 */
	private boolean enabled = false;
	
	private MovieStateController controller = null;
	private Stage stage = null;
	/**
	 * Reused buffer for the converted touch point, so no Vector2 is created per touch.
	 */
	private final Vector2 stageTouch = new Vector2();
	
	/**
	 * Public rectangles in stage coordinates, given as x, y, width, height; callers may replace or
	 * move them.
	 */
	public Rectangle faceArea = null;
	public Rectangle breastArea = null;
	public Rectangle bodyArea = null;
	public Rectangle lowerBodyArea = null;
	public Rectangle legArea = null;
	
	public MainGestureListener (MovieStateController controller, Stage stage) {
		this.controller = controller;
		this.stage = stage;
		faceArea       = new Rectangle(143, 45, 210, 189);
		// The four torso and leg areas share x 92 and width 145 + 160 = 305, and stack downward.
		// Breast covers y 234 to 368, body 368 to 502, lower body 502 to 636 and legs 636 to 801,
		// directly under the face area, which ends at 234.
		breastArea     = new Rectangle( 92, 234, 145 + 160, 134);
		bodyArea       = new Rectangle( 92, 368, 145 + 160, 134);
		lowerBodyArea  = new Rectangle( 92, 502, 145 + 160, 134);
		legArea        = new Rectangle( 92, 636, 145 + 160, 165);
	}

	public void clear () {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void release () {
	}

	@Override
	public boolean fling (float x, float y, int button) {
		Log2.debug("GameMainGestureListener", "fling x = " + x);
		return false;
	}

	@Override
	public boolean longPress (float x, float y) {
		return false;
	}

	@Override
	public boolean panStop (float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pan (float x, float y, float deltaX, float deltaY) {
		Log2.debug("GameMainGestureListener", "pan x = " + x);
		return false;
	}

	@Override
	public boolean pinch (Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer,
		Vector2 secondPointer) {
		return false;
	}

	@Override
	public boolean tap (float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean touchDown (float x, float y, int pointer, int button) {
		// screen to stage coordinates
		if (stage != null) stage.screenToStageCoordinates(stageTouch.set(x, y));
		
		// When disabled, the touch is not tested and the method falls through to return true.
		if (enabled) {
			// Tests run in this order: face, body, leg, lower body, breast. A point on an edge
			// shared by two areas goes to whichever is tested first. For example, stage point
			// (200, 400) lies inside bodyArea and selects STATE_TOUCH_BODY.
			if (HitTestUtils.containsPoint(faceArea, stageTouch.x, stageTouch.y)) {
				controller.setState(MovieState.STATE_TOUCH_FACE);
				return false;
			} else if (HitTestUtils.containsPoint(bodyArea, stageTouch.x, stageTouch.y)){
				controller.setState(MovieState.STATE_TOUCH_BODY);
				return false;
			} else if (HitTestUtils.containsPoint(legArea, stageTouch.x, stageTouch.y)){
				controller.setState(MovieState.STATE_TOUCH_LEG);
				return false;
			} else if (HitTestUtils.containsPoint(lowerBodyArea, stageTouch.x, stageTouch.y)){
				controller.setState(MovieState.STATE_TOUCH_LOWER_BODY);
				return false;
			} else if (HitTestUtils.containsPoint(breastArea, stageTouch.x, stageTouch.y)) {
				controller.setState(MovieState.STATE_TOUCH_BREAST);
				return false;
			}
		}
		
		// Reached when disabled or when no area was hit. GestureDetector passes this value back as
		// handled, so only a miss reports the touch as consumed, while a hit returns false.
		return true;
	}

	@Override
	public boolean zoom (float initialDistance, float distance) {
		return false;
	}
}
