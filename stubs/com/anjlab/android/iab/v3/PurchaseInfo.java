// Stand-in for PurchaseInfo of the anjlab in-app billing library
// (com.anjlab.android.iab.v3): the purchase JSON as Google Play sent it, its
// signature, and the parsed data.
package com.anjlab.android.iab.v3;

import org.json.JSONException;

public class PurchaseInfo {
    public final String responseData;
    public final String signature;
    public final PurchaseData purchaseData;

    public PurchaseInfo(String responseData, String signature) throws JSONException {
        this.responseData = responseData;
        this.signature = signature;
        this.purchaseData = new PurchaseData(responseData);
    }
}
