// Stand-in for BillingProcessor of the anjlab in-app billing library
// (com.anjlab.android.iab.v3, not served here). There is no Google Play billing
// service to bind to; the processor initialises as once connected to the store and
// answers as for a user who has bought nothing: no purchases, no transactions, no
// listing details, and purchase requests are answered "billing unavailable".
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {

    /** Response code Google Play uses for "billing is not available on this device". */
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private IBillingHandler handler;
    private boolean initialized;

    private BillingProcessor(IBillingHandler handler) {
        this.handler = handler;
    }

    public static BillingProcessor newBillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        return new BillingProcessor(handler);
    }

    /** No billing service is installed here. */
    public static boolean isIabServiceAvailable(Context context) {
        return false;
    }

    /** Reports onBillingInitialized on the main thread after returning, as a connection would. */
    public void initialize() {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (handler != null)
                handler.onBillingInitialized();
        });
    }

    public void release() {
        handler = null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Nothing can be loaded without the service; returns whether anything was loaded. */
    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    public boolean isRequestBillingHistorySupported(String type) throws BillingCommunicationException {
        return false;
    }

    public List<BillingHistoryRecord> getPurchaseHistory(String type, Bundle extraParams) throws BillingCommunicationException {
        return new ArrayList<>();
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return null;
    }

    public TransactionDetails getSubscriptionTransactionDetails(String productId) {
        return null;
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        return null;
    }

    public SkuDetails getSubscriptionListingDetails(String productId) {
        return null;
    }

    /** Starts no purchase flow: the handler is told billing is unavailable. */
    public boolean purchase(Activity activity, String productId) {
        reportUnavailable();
        return false;
    }

    public boolean subscribe(Activity activity, String productId) {
        reportUnavailable();
        return false;
    }

    /** No purchase flow is ever started, so no activity result belongs to billing. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void reportUnavailable() {
        if (handler != null)
            handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
    }
}
