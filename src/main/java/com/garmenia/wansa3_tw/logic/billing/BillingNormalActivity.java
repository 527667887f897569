/*
 * Short-lived activity that hosts one purchase flow without transition animations. onCreate starts
 * Google checkout through BillingManager, or closes at once. onActivityResult forwards a
 * request-code-2 result to the Google provider when that is the active checkout, and then always
 * closes.
 */
package com.garmenia.wansa3_tw.logic.billing;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.assets.PurchaseType;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.ui.common.CommonActivity;

public class BillingNormalActivity extends CommonActivity
{
	@Override
	public void onCreate(Bundle bundle)
	{
		Log2.debug("BillingNormalActivity", "onCreate()");
		super.onCreate(bundle);
		overridePendingTransition(0, 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// With no other checkout path here, the user gets a toast and the screen closes.
		if (AppConfig.googlePlayFlag)
		{
			boolean result = BillingManager.getInstance().purchaseWithCheckout(PurchaseType.GOOGLE_CHECKOUT, this);
			if (!result)
			{
				finish();
			}
		}
		else
		{
			MessageUtils.showToast(getString(R.string.billing_not_support_type_error_toast));
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// 결제 요청 코드
			case 2:
				// Request code 2 matches the one GoogleBillingManager passes to
				// launchPurchaseFlow. The cast below relies on the provider being a
				// GoogleBillingManager whenever checkoutType is GOOGLE_CHECKOUT.
				if (BillingManager.getInstance().checkoutType == PurchaseType.GOOGLE_CHECKOUT)
				{
					BillingCallback callback = BillingManager.getInstance().provider;
					if (callback != null)
					{
						boolean result = ((GoogleBillingManager) callback).handleActivityResult(requestCode, resultCode, data);
						if (!result)
						{
							super.onActivityResult(requestCode, resultCode, data);
						}
					}
				}
				break;
		}
		finish();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Called after super.finish so the exit animation is suppressed as well.
		overridePendingTransition(0, 0);
	}
}
