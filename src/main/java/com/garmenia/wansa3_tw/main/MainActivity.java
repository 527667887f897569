/*
 * Android activity that hosts the game. onCreate builds MainGame with this activity as its host,
 * runs releaseLogic (app directories, optional diagnostics, crash handler, ad SDK), then starts
 * the game. Lifecycle callbacks are forwarded to the game, and a resume that follows a pause
 * reloads global assets. A back press goes to the current screen first and otherwise uses a
 * two-press exit whose window MainHandler closes. onDestroy shuts down billing and push, records
 * the destroy time, cancels the local alarm, clears the cache, disposes assets and kills the
 * process.
 */
package com.garmenia.wansa3_tw.main;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Menu;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.igaworks.adpopcorn.interfaces.AdPOPcornLauncher;
import com.garmenia.android.MemoryMonitor;
import com.garmenia.android.logging.Log2;
import com.garmenia.android.push.PushHelper;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.config.CrashHandler;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppPreferences;
import com.garmenia.wansa3_tw.assets.GlobalAssets;
import com.garmenia.wansa3_tw.assets.MarketConfig;
import com.garmenia.wansa3_tw.assets.StorageDirs;
import com.garmenia.wansa3_tw.a.progress.Achievement;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.logic.billing.BillingManager;
import com.garmenia.wansa3_tw.ui.common.GameVideoActivity;

import java.util.Calendar;

public class MainActivity extends GameVideoActivity {
	private MainGame game = null;
	/**
	 * Package-private so MainHandler can reset it when the exit window ends.
	 */
	boolean exitPending = false;
	private Toast exitToast = null;
	private MemoryMonitor checkTimer = null;

	/**
	 * Set in onPause and checked in onResume, so assets reload only on a resume that follows a
	 * pause, not on the first resume after onCreate.
	 */
	private boolean wasPaused = false;

	// 종료 대기 상태를 일정 시간 후 해제한다
	private Handler handler = new MainHandler(this);
	
	private void releaseLogic(){		
		 // Directories are created first; the memory monitor and the StrictMode setup run only
		 // when logging is enabled in AppConfig.
		 StorageDirs.createAppDirs(this);
		   if (AppConfig.getInstance().isLoggingEnabled()) {
			   checkTimer = new MemoryMonitor();
			   checkTimer.start(this, 60000);
			   checkVersion();
		   }
			
			// 처리되지 않은 예외를 CrashHandler로 넘긴다
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Environment
					.getExternalStorageDirectory().getAbsolutePath(), AppConfig
					.getInstance().isLoggingEnabled()));
			// 광고SDK초기화
			AdPOPcornLauncher.initAdPOPcorn(this.getApplicationContext());
			// 광고SDK 마켓 설정
			AdPOPcornLauncher.setMarketPlace(getApplicationContext(), MarketConfig.getMarketName());
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private void checkVersion(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
		     // Flags custom slow calls and network use on this thread by logging and flashing the
		     // screen, while disk reads and writes stay permitted.
		     StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectCustomSlowCalls().detectNetwork().penaltyLog().penaltyFlashScreen().build()); 
		     StrictMode.allowThreadDiskReads();
		     StrictMode.allowThreadDiskWrites();
		 } 
	}
	
	@Override
	public void onBackPressed() {
		
		// screen에서 back 버튼을 처리할수 있으면 super를 호출하지말라
		if (game.handlesBackPress()) {
			return;
		}

		boolean needExit = false;
		// Two-press exit: a first press at t=0 shows the toast, sets exitPending and schedules
		// message 10 for t=3000 ms; a second press before then cancels the toast and finishes via
		// super, while a press after it starts over.
		if (!exitPending) {
			exitToast = Toast.makeText(this, R.string.finish_toast,
					Toast.LENGTH_SHORT);
			exitToast.show();
			exitPending = true;
			handler.sendEmptyMessageDelayed(10, 3000);
		} else {
			if (exitToast != null) {
				exitToast.cancel();
				exitToast = null;
			}
			needExit = true;
		}

		if (needExit) {
			super.onBackPressed();
		}
	}
		

    @Override 
    public void onCreate(Bundle savedInstanceState) { 
    	Toast.makeText(this, "本游戏由【游戏园】首发分享\n多精彩尽在\nhttp://bbs.yxzoo.com", Toast.LENGTH_LONG).show();
        super.onCreate(savedInstanceState); 
        
         
         //화면 전환 애니메이션 없음
         overridePendingTransition(0, 0);
        
         Log2.debug("MainActivity", "onCreate()");

        // The MainGame constructor stores this activity as the static host before releaseLogic and
        // startGame run.
        game = new MainGame(this); 
        releaseLogic();
        startGame(game); 
     
        // 새로 생성될 때만 도전과제 진행도를 올린다
		if( savedInstanceState == null ) Achievement.incrementSuccessCount( 25 );
		
    } 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// 로딩중일때는 메뉴를 표시하지 말라
		if (game.isScreenLoading() ) {
			return false;
		}

		return false;
	}

	@Override
	public void onDestroy() {
			
		// 결제 모듈 종료
		BillingManager.getInstance().dispose();
		
		// 푸시 종료
		PushHelper.shutdown(BaseApplication.getAppContext());
		
		super.onDestroy();
		Log2.debug("MainActivity", "onDestroy()");

		// 앱이 종료된 시간이 없을 때만 저장
		if (AppPreferences.getInstance()
				.getLong("keyDestroyTime", 0) <= 0) {
			AppPreferences.getInstance().putLong(
					"keyDestroyTime",
					Calendar.getInstance().getTimeInMillis());
		}

		AppPreferences.getInstance().putBoolean(
				"keyActiveAppCheck", false);
	
		// 로컬알람 해제
		AlarmManager  am = (AlarmManager)BaseApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null when no matching broadcast exists, so the alarm is cancelled
        // only if one was scheduled with this action and request code 0.
        PendingIntent pi = PendingIntent.getBroadcast(BaseApplication.getAppContext(), 0, new Intent("wansa3_tw.action.GAME_PLAY_DIS"), PendingIntent.FLAG_NO_CREATE);
        if( pi != null ) {
        	am.cancel( pi );
			pi.cancel();
        }

		// 종료시 app cache data삭제
		StorageDirs.clearCache( this );
		
		GlobalAssets.getInstance().dispose2();

		if( checkTimer != null ) checkTimer.stop();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.gc();
	}	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		wasPaused = true;
		game.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		game.resume();
		
		if (wasPaused) {
			GlobalAssets.getInstance().loadAssets(game,true);
		}
		
		wasPaused = false;
		
	} 
	
	@Override 
	public void onStart() { 
		super.onStart(); 
		EasyTracker.getInstance().activityStart(this); 
	} 

	@Override 
	public void onStop() { 
		super.onStop(); 
		game.stop();
		EasyTracker.getInstance().activityStop(this); 
	} 	
	

}
