/* Stand-in for the Google Mobile Ads SDK's paid-event value. Each impression here earns one. */
package com.google.android.gms.ads;

public class AdValue {

    static final long IMPRESSION_MICROS = 1000;
    static final String CURRENCY_CODE = "USD";
    static final int PRECISION_ESTIMATED = 1;

    private final int mPrecisionType;
    private final String mCurrencyCode;
    private final long mValueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        mPrecisionType = precisionType;
        mCurrencyCode = currencyCode;
        mValueMicros = valueMicros;
    }

    /** Hands the value of one impression to the listener, if any. */
    static void paid(OnPaidEventListener listener) {
        if (listener != null) {
            listener.onPaidEvent(new AdValue(PRECISION_ESTIMATED, CURRENCY_CODE, IMPRESSION_MICROS));
        }
    }

    public int getPrecisionType() {
        return mPrecisionType;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }
}
