/*
 * Handles the agree and cancel buttons of TermDetailPopup. Both close the popup and log a click,
 * and only agree posts a result.
 */
package com.garmenia.wansa3_tw.ui.term;

import android.view.View;

import com.badlogic.gdx.Gdx;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.texture.Analytics;

class TermDetailClickListener implements View.OnClickListener
{
	final TermDetailPopup popup;

	TermDetailClickListener(TermDetailPopup popup)
	{
		this.popup = popup;
	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.term_agree_button:
			popup.dismiss();
			// onClick runs on the Android UI thread, so the result is posted to the libGDX render
			// thread, where the screen changes its stage and switches screens.
			Gdx.app.postRunnable(new TermAgreeRunnable(this));
			Analytics.logClickEvent("TermDetailPopupWindow", "term_agree_button", 0L);
			break;

		case R.id.term_cancel_button:
			popup.dismiss();
			Analytics.logClickEvent("TermDetailPopupWindow", "term_cancel_button", 0L);
			break;

		default: break;
		}
	}
}
