/* Stand-in for the Google Mobile Ads SDK's response info: the adapter that served is this stand-in. */
package com.google.android.gms.ads;

public class ResponseInfo {

    static final String ADAPTER_CLASS = MobileAds.class.getName();

    public String getMediationAdapterClassName() {
        return ADAPTER_CLASS;
    }
}
