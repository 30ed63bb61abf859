// Stand-in for BillingCommunicationException of the anjlab in-app billing library
// (com.anjlab.android.iab.v3): a failure talking to the billing service.
package com.anjlab.android.iab.v3;

public class BillingCommunicationException extends Exception {
    public BillingCommunicationException(String message) {
        super(message);
    }
}
