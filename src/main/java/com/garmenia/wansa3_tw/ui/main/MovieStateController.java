/*
 * Plays the host video player in ranges, one MovieState at a time. setState asks a MovieStateInfo
 * for the state's StateRange and seeks to its start. While enabled, updatePlayback compares the
 * player time with that range: it pushes the start forward when playback sits before it, and picks
 * a new random idle state once the end is reached. Without a listener, setState changes nothing.
 */
package com.garmenia.wansa3_tw.ui.main;

import com.badlogic.gdx.math.MathUtils;
import com.garmenia.android.logging.Log2;
import com.garmenia.android.video.MovieView;
import com.garmenia.wansa3_tw.a.progress.MovieState;
import com.garmenia.wansa3_tw.a.progress.MovieStateInfo;
import com.garmenia.wansa3_tw.a.progress.StateRange;
import com.garmenia.wansa3_tw.main.MainGame;

public class MovieStateController {

	/**
	 * Supplies and stores the StateRange for each state; setState does nothing while this is null.
	 */
	private MovieStateInfo listener = null;
	
	/**
	 * Range for the current state; null means updatePlayback does nothing.
	 */
	private StateRange playback = null;
	private MovieState state = 	MovieState.STATE_NORMAL1;
	private boolean enabled = false;
	
	private MovieView video = null;
	
	/**
	 * Number of corrective seeks in a row; reset to 0 once the player reports a time at or past
	 * the start.
	 */
	private int seekCount = 0;
	
	public MovieStateController() {
		// The video player is taken from the host once, at construction.
		video = MainGame.host.getVideoPlayer();
	}
	
	public void updatePlayback() {
		if (!enabled || playback == null) return;
		// A reported time of -1 skips this update entirely.
		final int playTime = video.getCurrentTime();
		if (playTime == -1) return;

		
		// 재생위치가 잘못된 경우
		if (playTime < playback.start && playback.current < 4) {
			// When the player sits before the range start, each retry raises current and moves the
			// start by 200 times the retry count. From a start of 1000, the start goes to 1200,
			// then 1600, then 2200. Retries stop once current reaches 4.
			playback.current++;
			seekCount++;
			playback.start += 200 * seekCount;
			video.seekTo(playback.start);
			Log2.error("video", "processLogic getCurrentTime error!! currentTime = " + playTime + " mStartTime = " + playback.start);
			return;
		} else if (seekCount > 0) {
			// After corrective seeks, the shifted start and retry count are written back through
			// the listener, so later getRange calls return the adjusted range.
			if (listener != null) {
				listener.setRange(state, playback.start, playback.current);
			}
			seekCount = 0;
		}
		
		// Until the end of the range is reached nothing changes; after that, another idle state is
		// chosen.
		if (playTime < playback.end) {
			return;
		}
		
		randomizeState();
	}
	
	public void setState(MovieState state) {
		if (listener == null) return;
		this.state = state;
		playback = listener.getRange(state);
		// With no range for the state, playback becomes null and there is no seek. The position is
		// read right after seeking only to log a mismatch.
		if (playback != null) {
			video.seekTo(playback.start);
			final int position = video.getCurrentTime();
			if (position < playback.start) {
				Log2.error("video", "seek error!!");
			}
		}
	}
	
	public void setListener(MovieStateInfo listener) {
		this.listener = listener;
	}
	
	/**
	 * Enabling also starts an idle state at once through randomizeState.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) randomizeState();
	}
	
	public void randomizeState() {
		MovieState newState;
		
		do {
			int capacity = 0;
			if (listener != null) {
				// MathUtils.random(2) returns 0, 1 or 2, so NORMAL2 is chosen on 1 (one in three)
				// and NORMAL1 on 0 or 2.
				capacity = MathUtils.random(2);
			}
			switch (capacity) {
			case 1:
				newState = MovieState.STATE_NORMAL2;
				break;

			default:
				newState = MovieState.STATE_NORMAL1;
				break;
			}
		} while (state == newState);

		// The loop above redraws while the pick equals the current state. From a touch state, the
		// first pick is accepted; from NORMAL1, only NORMAL2 gets through.
		setState(newState);
	}
	
}
