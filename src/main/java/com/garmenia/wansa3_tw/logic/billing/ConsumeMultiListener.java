/*
 * Handles the end of a batch consumption of purchases found by the inventory query, granting each
 * successfully consumed product by its index and reporting each failed one.
 */
package com.garmenia.wansa3_tw.logic.billing;

import com.garmenia.wansa3_tw.logic.billing.errors.ConsumeMultiFinishedListener;
import com.garmenia.wansa3_tw.logic.billing.errors.IabResult;
import com.garmenia.wansa3_tw.logic.billing.errors.Purchase;

import java.util.List;

class ConsumeMultiListener implements ConsumeMultiFinishedListener
{
	final GoogleBillingManager billingManager;

	ConsumeMultiListener(GoogleBillingManager billingManager)
	{
		this.billingManager = billingManager;
	}

	@Override
	public void onConsumeMultiFinished(List purchase, List result)
	{
		// purchase and result are read as parallel lists, with element i of one belonging to
		// element i of the other; a null or empty result list does nothing.
		if (result != null && result.size() > 0)
		{
			int size = result.size();
			for (int i = 0; i < size; i++)
			{
				if (((IabResult) result.get(i)).isSuccess())
				{
					int productIndex = billingManager.findProductIndex(((Purchase) purchase.get(i)).getSku());
					if (productIndex != -1)
					{
						BillingManager.getInstance().buyWithCash(false, productIndex);
					}
				}
				else
				{
					billingManager.reportFatalError("Error while consuming: " + result.get(i));
				}
			}
		}
	}
}
