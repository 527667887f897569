/*
 * Logs the memory use of one process, found by its name among the running app processes, on a
 * fixed timer. start looks up the pid once, keeps the context and schedules a MonitorTask. Each
 * tick calls logMemory, which asks ActivityManager about that pid and logs its private dirty, PSS
 * and shared dirty totals in KB. stop cancels the timer and drops the context.
 */
package com.garmenia.android;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.AppConfig;

import java.util.List;
import java.util.Timer;

public class MemoryMonitor {
	
	Timer timer = null ;
	Context context = null;
	String processName = AppConfig.getAppPackageName();
	
	/**
	 * Set by start, and 0 when getPid found no process named processName.
	 */
	int pid = 0;
	/**
	 * 依據processName取得該process對應的pid
	 * @param context
	 * @param processName
	 * @return 對應的pid，若0 代表沒有此 process
	 */
	public static int getPid(Context context , String processName){
		// Scans the running processes in list order and returns the pid of the first exact name
		// match, or 0 when none matches.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List procList = activityManager.getRunningAppProcesses();
		for(int i=0;i<procList.size();i++){
			ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) procList.get(i);
			if(procInfo.processName.equals(processName)){
				Log2.error("ProcessMemoryInfo","processName : "+procInfo.processName + ", pid : "+procInfo.pid);
				return procInfo.pid;
			}
		}
		return 0;
	}
	/**
	 * Only acts while a timer exists, so calling it twice, or before start, does nothing.
	 */
	public void stop (){
		if(timer!=null){
			timer.cancel();
			timer = null;
			context = null;
		}
	}
	
	public void start(Context context,int interval){
		pid = getPid(context,processName);
		this.context = context;
		// Cancels any earlier timer so that repeated start calls leave only one logging task
		// running.
		if(timer!=null) timer.cancel();
		timer = new Timer();
		// The first log runs at once, then one every interval milliseconds. Fixed rate means late
		// runs catch up. A TimerTask can be scheduled only once, so each start makes a new one.
		timer.scheduleAtFixedRate(new MonitorTask(this), 0L, interval);
	}
	
	public Debug.MemoryInfo[] getMemoryInfo(Context context){
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		return activityManager.getProcessMemoryInfo(new int[]{pid});
	}
	
	public void logMemory(Context context ) {
		
		Debug.MemoryInfo[] memInfo = getMemoryInfo(context);
				
		if(memInfo!=null){
			Log2.debug("ProcessMemoryInfo","---------------------MEMORY------------------------");
			Log2.info("ProcessMemoryInfo", String.format("Private : %d KB" , memInfo[0].getTotalPrivateDirty()));
			Log2.info("ProcessMemoryInfo", String.format("PSS : %d KB" , memInfo[0].getTotalPss()));
			Log2.info("ProcessMemoryInfo", String.format("Shared : %d KB" , memInfo[0].getTotalSharedDirty()));
			
		}
	}
}
