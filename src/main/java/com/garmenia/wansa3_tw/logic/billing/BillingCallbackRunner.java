package com.garmenia.wansa3_tw.logic.billing;

/**
 * A private runnable that allows us to deliver callbacks on the rendering thread.
 *
 */

class BillingCallbackRunner implements Runnable {

	final BillingManager manager;
	
	BillingCallbackRunner(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if(manager.listener != null){
			manager.listener.onResult(true, 0, manager.itemId);
		}
	}

}
