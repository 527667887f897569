/*
 * Receives the outcome of launchPurchaseFlow. Failures are reported according to the response
 * code. A successful purchase is consumed at once so that ConsumeListener grants the product.
 */
package com.garmenia.wansa3_tw.logic.billing;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.logic.billing.errors.IabResult;
import com.garmenia.wansa3_tw.logic.billing.errors.Purchase;
import com.garmenia.wansa3_tw.logic.billing.errors.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener
{
	final GoogleBillingManager billingManager;

	PurchaseListener(GoogleBillingManager billingManager)
	{
		this.billingManager = billingManager;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase)
	{
		Log2.debug("BillingGoogle", "Purchase finished: " + result + ", purchase: " + purchase);

		// 구매 실패 시,
		if (result.isFailure())
		{
			// -1002 shows its own message without marking BillingManager initialized, and -1005
			// shows nothing. Every other code is reported as a fatal error with the result
			// appended.
			switch (result.getResponse())
			{
				// 기타
				case -1002:
					billingManager.logError(BaseApplication.getAppContext().getString(R.string.billing_google_etc_purchase_error_taost), false);
					break;
				// 별도 처리 없음
				case -1005:
					break;
				default:
					billingManager.reportFatalError(BaseApplication.getAppContext().getString(R.string.billing_google_purchase_error_toast) + result);
			}

			// Nothing is consumed after a failure.
			return;
		}

		Log2.debug("BillingGoogle", "Purchase successful.");

		// 구매한 아이템을 소비한다
		billingManager.billingHelper.consumeAsync(purchase, billingManager.consumeListener);
	}
}
