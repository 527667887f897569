/*
 * Handles the end of a single consumption started after a successful purchase. On success it maps
 * the SKU back to its product index and grants that product through BillingManager.buyWithCash; on
 * failure it reports a fatal billing error.
 */
package com.garmenia.wansa3_tw.logic.billing;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.logic.billing.errors.ConsumeFinishedListener;
import com.garmenia.wansa3_tw.logic.billing.errors.IabResult;
import com.garmenia.wansa3_tw.logic.billing.errors.Purchase;

class ConsumeListener implements ConsumeFinishedListener
{
	final GoogleBillingManager billingManager;

	ConsumeListener(GoogleBillingManager billingManager)
	{
		this.billingManager = billingManager;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result)
	{
		Log2.debug("BillingGoogle", "Consumption finished. Purchase: " + purchase + ", result: " + result);

		// 소비에 성공하면 해당 상품을 지급한다.
		if (result.isSuccess())
		{
			int productIndex = billingManager.findProductIndex(purchase.getSku());
			// A SKU that is absent from the product map gives -1 and is not granted.
			if (productIndex != -1)
			{
				BillingManager.getInstance().buyWithCash(false, productIndex);
			}
		}
		else
		{
			billingManager.reportFatalError("Error while consuming: " + result);
		}

		Log2.debug("BillingGoogle", "End consumption flow.");
	}
}
