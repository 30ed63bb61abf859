// Stand-in for PurchaseData of the anjlab in-app billing library
// (com.anjlab.android.iab.v3): the fields of a purchase read from Google Play's
// purchase JSON.
package com.anjlab.android.iab.v3;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

public class PurchaseData {
    public final String productId;
    public final Date purchaseTime;
    public final boolean autoRenewing;

    PurchaseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        productId = object.getString("productId");
        // Google Play gives the time in milliseconds since the epoch.
        purchaseTime = new Date(object.optLong("purchaseTime", 0));
        autoRenewing = object.optBoolean("autoRenewing", false);
    }
}
