/*
 * Timer task that logs the monitor's memory on each run, using the context stored by start.
 */
package com.garmenia.android;

import java.util.TimerTask;

class MonitorTask extends TimerTask{

	final MemoryMonitor monitor; 
	MonitorTask(MemoryMonitor monitor){
		this.monitor = monitor;
	}
	@Override
	public void run() {
		monitor.logMemory(monitor.context);
	}

}
