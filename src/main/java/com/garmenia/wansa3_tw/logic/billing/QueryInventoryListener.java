/*
 * Runs after the inventory query that follows setup. It consumes, in one batch, every owned
 * purchase whose SKU is in the shared product map, so purchases left unconsumed earlier are
 * granted through ConsumeMultiListener.
 */
package com.garmenia.wansa3_tw.logic.billing;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.logic.billing.errors.Inventory;
import com.garmenia.wansa3_tw.logic.billing.errors.IabResult;
import com.garmenia.wansa3_tw.logic.billing.errors.QueryInventoryFinishedListener;

import java.util.ArrayList;
import java.util.List;

// Listener that's called when we finish querying the items and subscriptions we own
class QueryInventoryListener implements QueryInventoryFinishedListener
{
	final GoogleBillingManager billingManager;

	QueryInventoryListener(GoogleBillingManager billingManager)
	{
		this.billingManager = billingManager;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory)
	{
		Log2.debug("BillingGoogle", "Query inventory finished.");

		// 조회 실패
		if (result.isFailure())
		{
			// A failed query is reported as fatal, and nothing is consumed.
			billingManager.reportFatalError(BaseApplication.getAppContext().getString(R.string.billing_google_inventory_query_error_toast) + result);
			return;
		}
        Log2.debug("BillingGoogle", "Query inventory was successful.");

		// 소비되지 않은 구매 내역을 모아 소비한다
		int cnt = GoogleBillingManager.productIds.size();
		// The list is created only when a purchase is found, so no consume call is made when
		// nothing is owned.
		List consumeList = null;

		// Tests keys 1 to cnt-1; with the 19 map entries that means keys 1 to 18, and key 32 is
		// tested separately below.
		for (int i = 0; i < cnt - 1; i++)
		{
			if (inventory.hasPurchase((String)GoogleBillingManager.productIds.get(i + 1)))
			{
                if (consumeList == null)
                {
                    consumeList = new ArrayList();
                }

				consumeList.add(inventory.getPurchase((String)GoogleBillingManager.productIds.get(i + 1)));
			}
		}

		if (inventory.hasPurchase((String)GoogleBillingManager.productIds.get(32)))
		{
			if (consumeList == null)
			{
				consumeList = new ArrayList();
			}

			consumeList.add(inventory.getPurchase((String)GoogleBillingManager.productIds.get(32)));
		}

		if (consumeList != null && consumeList.size() > 0)
		{
			billingManager.billingHelper.consumeAsync(consumeList, billingManager.consumeMultiListener);
		}

		Log2.debug("BillingGoogle", "Initial inventory query finished; enabling main UI.");
	}
}
