/*
 * Reports agreement to the detail popup's TermResultCallback when run, which happens on the libGDX
 * render thread.
 */
package com.garmenia.wansa3_tw.ui.term;

class TermAgreeRunnable implements Runnable
{
	final TermDetailClickListener clickListener;

	TermAgreeRunnable(TermDetailClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override public void run() {
		clickListener.popup.callback.onResult(true);
	}
}
