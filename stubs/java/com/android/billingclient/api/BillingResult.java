/* Stand-in for the Google Play Billing Library's result. */
package com.android.billingclient.api;

/**
 * No debug message here, unlike the Play library's result.
 */
public class BillingResult {

    private final int mResponseCode;

    private BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int mResponseCode;

        public Builder setResponseCode(int responseCode) {
            mResponseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(mResponseCode);
        }
    }
}
