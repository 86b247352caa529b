/* Stand-in for the Google Play Billing Library's product details, read from the catalogue. */
package com.android.billingclient.api;

import org.json.JSONObject;

public class ProductDetails {

    private final JSONObject mJson;

    ProductDetails(JSONObject json) {
        mJson = json;
    }

    public String getProductId() {
        return mJson.optString("productId");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getDescription() {
        return mJson.optString("description");
    }

    /** Every catalogue product is a one-time product. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        // Never null here, whereas the Play library gives null for products without a one-time
        // offer.
        return new OneTimePurchaseOfferDetails();
    }

    public class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return mJson.optString("price");
        }

        public long getPriceAmountMicros() {
            return mJson.optLong("price_amount_micros");
        }

        public String getPriceCurrencyCode() {
            return mJson.optString("price_currency_code");
        }
    }
}
