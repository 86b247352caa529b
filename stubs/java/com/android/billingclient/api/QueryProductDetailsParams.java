/* Stand-in for the Google Play Billing Library's product query. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {

    private final List<String> mProductIds = new ArrayList<>();

    List<String> getProductIds() {
        return mProductIds;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams mParams = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            for (Product product : products) {
                mParams.mProductIds.add(product.mProductId);
            }
            return this;
        }

        public QueryProductDetailsParams build() {
            return mParams;
        }
    }

    public static class Product {
        private String mProductId;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final Product mProduct = new Product();

            public Builder setProductId(String productId) {
                mProduct.mProductId = productId;
                return this;
            }

            /**
             * The type is dropped here; the Play library keeps it and requires one type per query.
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return mProduct;
            }
        }
    }
}
