// Stand-in for TransactionDetails of the anjlab in-app billing library
// (com.anjlab.android.iab.v3): a completed purchase and its signed receipt.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo info) {
        purchaseInfo = info;
    }
}
