/* Stand-in for the Google Mobile Ads SDK's entry point: one adapter, this stand-in, is ready. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    /**
     * The context is unused here; the real SDK starts its adapters with it.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long started = SystemClock.uptimeMillis();
        FullScreenAd.MAIN.post(() -> {
            int latency = (int) (SystemClock.uptimeMillis() - started);
            AdapterStatus status = new AdapterStatus("Ready", latency);
            listener.onInitializationComplete(
                    new InitializationStatus(Collections.singletonMap(ResponseInfo.ADAPTER_CLASS, status)));
        });
    }
}
