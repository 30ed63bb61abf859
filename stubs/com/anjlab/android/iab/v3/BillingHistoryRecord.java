// Stand-in for BillingHistoryRecord of the anjlab in-app billing library
// (com.anjlab.android.iab.v3): one entry of the purchase history.
package com.anjlab.android.iab.v3;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingHistoryRecord {
    public final String productId;

    /** Reads a history entry in Google Play's purchase-data JSON. */
    public BillingHistoryRecord(String dataAsJson) throws JSONException {
        productId = new JSONObject(dataAsJson).getString("productId");
    }
}
