/*
 * Runs an AlarmScheduler only while the activity is in the foreground. The scheduler is created in
 * onCreate, started on every onResume and stopped with the application context on every onPause.
 */
package com.garmenia.wansa3_tw.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.logic.alarm.AlarmScheduler;

public class CommonActivity extends Activity {
	private AlarmScheduler tracker = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 父類別呼叫onCreate方法
		this.tracker = new AlarmScheduler();
	}

	@Override
	protected void onPause() { // 覆寫其父類別onPause方法
		this.tracker.stopAlarm(BaseApplication.getAppContext());
		super.onPause(); // 同父類別呼叫onPause方法
	}

	@Override
	public void onResume() { // 覆寫其父類別onResume方法
		this.tracker.startAlarm();
		super.onResume();
	}
}
