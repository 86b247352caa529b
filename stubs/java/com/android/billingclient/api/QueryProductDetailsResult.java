/* Stand-in for the Google Play Billing Library's product query result. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {

    private final List<ProductDetails> mProductDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        mProductDetailsList = productDetailsList;
    }

    public List<ProductDetails> getProductDetailsList() {
        return mProductDetailsList;
    }
}
