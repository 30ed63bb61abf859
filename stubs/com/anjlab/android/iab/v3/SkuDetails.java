// Stand-in for SkuDetails of the anjlab in-app billing library
// (com.anjlab.android.iab.v3): a product's store listing (description and price).
package com.anjlab.android.iab.v3;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String description;
    public final String currency;
    public final Double priceValue;

    /** Reads a listing in Google Play's SKU-details JSON; the price comes in micro-units. */
    public SkuDetails(JSONObject source) throws JSONException {
        description = source.optString("description");
        currency = source.getString("price_currency_code");
        priceValue = source.getLong("price_amount_micros") / 1000000d;
    }
}
