/*
 * Robolectric shadow that answers the app's BillingProcessor calls from static fields in place of
 * the Play service. Being static, these fields are shared by every BillingProcessor in the
 * process, and only reset clears them. A paid request updates paid and requests at once but
 * delivers onProductPurchased later, through the main looper, so the callback runs only once the
 * test idles it. The callback's details lookup also records the product in asked at that moment.
 */
package com.dalvatia.handwriter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingHistoryRecord;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test code's billing: Google Play as it would answer a user who has paid for the products in
 * {@link #paid} (a paid subscription auto-renews). While {@link #paying}, its history lists them and
 * a purchase or subscription request is paid at once and handed to onProductPurchased; otherwise
 * requests go to the unpaid stand-in. Every paid request is noted in {@link #requests}, every
 * transaction asked for in {@link #asked}.
 */
@Implements(value = BillingProcessor.class, isInAndroidSdk = false)
public class ShadowBillingProcessor {
    /**
     * Insertion order is kept, so getPurchaseHistory lists products in the order they were first
     * paid, and a product paid twice appears once.
     */
    static final Set<String> paid = new LinkedHashSet<>();
    static final List<String> requests = new ArrayList<>();
    static final List<String> asked = new ArrayList<>();
    static boolean paying;

    static void reset() {
        paid.clear();
        requests.clear();
        asked.clear();
        paying = false;
    }

    @RealObject
    private BillingProcessor real;

    @Implementation
    protected boolean isRequestBillingHistorySupported(String type) {
        // History counts as supported only while paying, so callers that check this first never
        // ask for it otherwise.
        return paying;
    }

    @Implementation
    protected List<BillingHistoryRecord> getPurchaseHistory(String type, Bundle extraParams) throws JSONException {
        List<BillingHistoryRecord> history = new ArrayList<>();
        for (String id : paid)
            history.add(new BillingHistoryRecord(json(id)));
        return history;
    }

    @Implementation
    protected TransactionDetails getPurchaseTransactionDetails(String productId) throws JSONException {
        // Every lookup is recorded, including the one the posted purchase callback makes. A paid
        // purchase of "x" therefore adds "purchase x" to requests at once and adds "x" to asked
        // when the callback runs.
        asked.add(productId);
        return paid.contains(productId) ? new TransactionDetails(new PurchaseInfo(json(productId), "signature")) : null;
    }

    @Implementation
    protected TransactionDetails getSubscriptionTransactionDetails(String productId) throws JSONException {
        // Unlike purchase lookups, subscription lookups are not recorded in asked, and the
        // returned details mark the product as auto-renewing.
        return paid.contains(productId) ? new TransactionDetails(new PurchaseInfo(
                "{\"productId\":\"" + productId + "\",\"autoRenewing\":true}", "signature")) : null;
    }

    @Implementation
    protected boolean purchase(Activity activity, String productId) {
        if (!paying)
            return reflector(StandIn.class, real).purchase(activity, productId);
        return pay("purchase " + productId, productId);
    }

    @Implementation
    protected boolean subscribe(Activity activity, String productId) {
        if (!paying)
            return reflector(StandIn.class, real).subscribe(activity, productId);
        return pay("subscribe " + productId, productId);
    }

    private boolean pay(String request, String productId) {
        requests.add(request);
        // The product is marked paid before the callback is posted, so the details lookup inside
        // the callback finds it and returns non-null details.
        paid.add(productId);
        post(handler -> handler.onProductPurchased(productId, getPurchaseTransactionDetails(productId)));
        return true;
    }

    private static String json(String productId) {
        return "{\"productId\":\"" + productId + "\",\"purchaseTime\":1600000000000}";
    }

    @ForType(BillingProcessor.class)
    private interface StandIn {
        @Direct
        boolean purchase(Activity activity, String productId);

        @Direct
        boolean subscribe(Activity activity, String productId);
    }

    private interface Call {
        void on(BillingProcessor.IBillingHandler handler) throws JSONException;
    }

    /** Play answers later, on the main thread, and no more after release(). */
    private void post(Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The private handler field is read when the message runs, not when it is posted, and
            // nothing is called if it is null by then. A JSONException becomes an AssertionError
            // so the test fails.
            BillingProcessor.IBillingHandler handler = ReflectionHelpers.getField(real, "handler");
            if (handler != null) {
                try {
                    call.on(handler);
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }
}
