/*
 * Drives an OrthographicCamera from libGDX gesture callbacks: dragging moves it and pinching zooms
 * it. touchDown clears the fling flag and records the current zoom, which zoom() later scales, so
 * each pinch relies on touchDown having run first. fling only stores zoom-scaled velocities and
 * sets the flag.
 */
package com.garmenia.wansa3_tw.ui.widget;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.garmenia.android.logging.Log2;

/**
 * Camera scroller and zoomer.
 */
public class CameraGestureController implements GestureDetector.GestureListener {
	protected OrthographicCamera camera;
	float flingVelocityX, flingVelocityY;
	boolean flinging = false;
	float zoomAtTouch = 1;
	
	public CameraGestureController(OrthographicCamera camera) {
		this.camera = camera;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		flinging = true;
		flingVelocityX = velocityX * camera.zoom * 0.5f;
		flingVelocityY = velocityY * camera.zoom * 0.5f;
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		Log2.debug("CameraGestureController", "long press at " + x + ", " + y);
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// Screen deltas are multiplied by zoom so the content keeps pace with the finger; at zoom
		// 2 a 10-pixel drag moves the camera 20 units, opposite to the drag.
		float scaledDeltaX = deltaX * camera.zoom;
		float scaledDeltaY = deltaY * camera.zoom;
		camera.position.add(-scaledDeltaX, -scaledDeltaY, 0);
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		Log2.debug("CameraGestureController", "tap at " + x + ", " + y + ", count: " + count);
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		flinging = false;
		zoomAtTouch = camera.zoom;
		return true;
	}
	
	@Override
	public boolean zoom(float initialDistance, float distance) {
		// Scales the zoom taken at touchDown, not the current one, so events within one pinch
		// don't compound: fingers spreading from 200 to 400 at a starting zoom of 1 give 0.5.
		camera.zoom = (initialDistance / distance) * zoomAtTouch;
		System.out.println(camera.zoom);
		return false;
	}

}
