/*
 * Shows the coin data error message dialog on the host activity when run; CoinCheckListener posts
 * it through MainGame.host.postTask.
 */
package com.garmenia.wansa3_tw.ui.title;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.ui.DialogUtils;
import com.garmenia.wansa3_tw.main.MainGame;

class CoinErrorToastRunnable implements Runnable {
	final CoinCheckListener listener;

	@Override
	public void run() {
		DialogUtils.showMessageDialog(MainGame.host.getActivity(),R.string.coin_date_error);
	}

	CoinErrorToastRunnable(CoinCheckListener failListener) {
		super();
		this.listener = failListener;
	}

}
