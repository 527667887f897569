/*
 * Google in-app billing provider built on IabHelper. The constructor fills the shared SKU map and
 * starts asynchronous setup. onSetupFinished records success or failure, launches a purchase
 * requested before setup ended, and then queries the inventory. The listener fields carry the flow
 * onward: a purchase result leads to a single consumption, the inventory query leads to a batch
 * consumption, and each consumption grants products by index. Reported errors go through logError,
 * which shows a dialog or toast and finishes the activity given through setActivity.
 */
package com.garmenia.wansa3_tw.logic.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garmenia.android.logging.Log2;
import com.garmenia.wansa3_tw.assets.AppConfig;
import com.garmenia.wansa3_tw.R;
import com.garmenia.wansa3_tw.base.BaseApplication;
import com.garmenia.wansa3_tw.base.ui.DialogUtils;
import com.garmenia.wansa3_tw.base.ui.MessageUtils;
import com.garmenia.wansa3_tw.logic.billing.errors.ConsumeFinishedListener;
import com.garmenia.wansa3_tw.logic.billing.errors.ConsumeMultiFinishedListener;
import com.garmenia.wansa3_tw.logic.billing.errors.IabHelper;
import com.garmenia.wansa3_tw.logic.billing.errors.IabResult;
import com.garmenia.wansa3_tw.logic.billing.errors.PurchaseFinishedListener;
import com.garmenia.wansa3_tw.logic.billing.errors.QueryInventoryFinishedListener;
import com.garmenia.wansa3_tw.logic.billing.errors.SetupFinishedListener;
import com.garmenia.wansa3_tw.main.MainGame;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class GoogleBillingManager implements SetupFinishedListener, BillingCallback
{
    /**
     * Static map from product index to SKU, shared by every instance and by
     * QueryInventoryListener. Its keys run from 1 to 18, plus 32. dispose empties the map and
     * nulls it, so the next constructor fills it again.
     */
    static HashMap productIds = null;

    IabHelper billingHelper;
    private Activity activity = null;
    private boolean setupError = false;
    /**
     * setupFinished becomes true when setup ends, whether or not it succeeded; setupError then
     * tells the outcome.
     */
    private boolean setupFinished = false;
    /**
     * SKU of the latest buyProduct call, which onSetupFinished launches if setup was still running
     * when the purchase was requested.
     */
    private String pendingSku = null;

    QueryInventoryFinishedListener queryListener = new QueryInventoryListener(this);
    PurchaseFinishedListener purchaseListener = new PurchaseListener(this);
    ConsumeMultiFinishedListener consumeMultiListener = new ConsumeMultiListener(this);
    ConsumeFinishedListener consumeListener = new ConsumeListener(this);

    /**
     * Searches keys 1 through size-1 and then key 32 on its own. With the 19 entries from
     * populateProductIds, cnt is 19, so the loop tests keys 1 to 18. game_retry is found by the
     * final check and returns 32; no match returns -1.
     */
    public int findProductIndex(String sku)
    {
        int cnt = productIds.size();

        for (int i = 0; i < cnt - 1; i++)
        {
            if (((String) productIds.get(i + 1)).equals(sku))
            {
                return i + 1;
            }
        }

        if (((String) productIds.get(32)).equals(sku))
        {
            return 32;
        }

        return -1;
    }

    public GoogleBillingManager()
    {
        if (productIds == null || productIds.size() == 0)
        {
            productIds = new HashMap();
            populateProductIds();
        }
        initHelper();
    }

    public void initHelper()
    {
        setupError = false;
        setupFinished = false;
        billingHelper = new IabHelper(BaseApplication.getAppContext(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        billingHelper.enableDebugLogging(AppConfig.getInstance().isLoggingEnabled());
        Log2.debug("BillingGoogle", "Starting setup.");
        billingHelper.startSetup(this);
    }

    @Override
    public void buyProduct(int type)
    {
        // Stored before the state checks so that a purchase requested during setup can still be
        // launched once setup succeeds.
        pendingSku = (String) productIds.get(type);

        if (setupError)
        {
            // 에러 메시지
            MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.billing_google_error_taost));
        }
        else if (!setupFinished)
        {
            // 에러 메시지
            MessageUtils.showToast(BaseApplication.getAppContext().getString(R.string.billing_google_init_error_taost));
        }
        else
        {
            // Request code 2 is the value BillingNormalActivity matches in onActivityResult;
            // activity must already have been set through setActivity.
            billingHelper.launchPurchaseFlow(activity, (String) productIds.get(type), 2, purchaseListener);
        }
    }

    @Override
    public void setActivity(Activity currentActivity, int resultCode)
    {
        activity = currentActivity;
    }

    @Override
    public void dispose()
    {
        if (productIds != null)
        {
            productIds.clear();
        }
        productIds = null;

        activity = null;

        if (billingHelper !=null)
        {
            billingHelper.dispose();
        }
        billingHelper = null;
    }


    // IabHelper.OnIabSetupFinishedListener
    @Override
    public void onSetupFinished(IabResult result)
    {
        Log2.debug("BillingGoogle", "Setup finished.");

        // Set before the result check so that buyProduct can tell a failed setup from one that is
        // still in progress.
        setupFinished = true;

        if (!result.isSuccess())
        {
            // Oh noes, there was a problem.
            reportFatalError(BaseApplication.getAppContext().getString(R.string.billing_google_setup_error_taost) + result);
            setupError = true;
            return;
        }

        setupError = false;

        // Pending request exists
        if (!TextUtils.isEmpty(pendingSku))
        {
            billingHelper.launchPurchaseFlow(activity, pendingSku, 2, purchaseListener);
        }

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Log2.debug("BillingGoogle", "Setup successful. Querying inventory.");
        // The query lets purchases that were never consumed be consumed and granted now.
        billingHelper.queryInventoryAsync(queryListener);
    }

    /**
     * With flag true, BillingManager is also marked initialized. reportFatalError passes true,
     * while PurchaseListener passes false for response -1002.
     */
    void logError(String title, boolean flag)
    {
        Log2.error("BillingGoogle", "**** Error: " + title);

        showBillingError("Billing Error: " + title);

        if (flag)
        {
            BillingManager.getInstance().initialized = true;
        }
    }

    /**
     * Returns true only when IabHelper handled the result; false tells BillingNormalActivity to
     * pass the result on.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log2.debug("BillingGoogle", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
        {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            return false;
        }

        Log2.debug("BillingGoogle", "onActivityResult handled by IABUtil.");
        return true;
    }

    public void populateProductIds()
    {
        productIds.put(1, "ruby_999");
        productIds.put(2, "ruby_400");
        productIds.put(3, "ruby_120");
        productIds.put(4, "ruby_55");
        productIds.put(5, "ruby_10");
        productIds.put(6, "point_99999");
        productIds.put(7, "point_10000");
        productIds.put(8, "point_2000");
        productIds.put(9, "point_700");
        productIds.put(10, "point_100");
        productIds.put(11, "point_time_1min");
        productIds.put(12, "point_one_add_50");
        productIds.put(13, "full_play_gauge");
        productIds.put(14, "joy_play_gauge");
        productIds.put(15, "study_play_gauge");
        productIds.put(16, "eat_play_gauge");
        productIds.put(17, "wash_play_gauge");
        productIds.put(18, "sleep_play_gauge");
        productIds.put(32, "game_retry");
    }

    // 결제 오류를 알리고 결제 관리자에 오류 상태를 표시한다.
    void reportFatalError(String title)
    {
        logError(title, true);
    }

    // 결제 오류 메세지를 팝업(또는 토스트)으로 띄우고 결제 화면을 닫음
    void showBillingError(String msg)
    {
        // Prefers a dialog on the game host's activity and falls back to a toast when there is no
        // host or no activity.
        Activity current = MainGame.host != null ? MainGame.host.getActivity() : null;
        if (current != null)
        {
            DialogUtils.showErrorDialog(current, msg, false);
        }
        else
        {
            MessageUtils.showToast(msg);
        }

        if (!AppConfig.getInstance().isLoggingEnabled())
        {
            com.google.a.a.a.n.b().c("BillingGoogleError", "Error", msg, 0L);
        }

        // Finishes the activity given through setActivity so it does not stay open after an error.
        if (activity != null)
        {
            activity.finish();
        }
    }
}
