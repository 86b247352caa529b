/*
 * Stand-in for the Google Mobile Ads SDK (not served here): what its app-open, interstitial and
 * rewarded ads share. Every answer comes through the main looper, never inside the call.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Function;

public abstract class FullScreenAd {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mAdUnitId;
    private final ResponseInfo mResponseInfo = new ResponseInfo();
    private OnPaidEventListener mOnPaidEventListener;
    private FullScreenContentCallback mFullScreenContentCallback;

    protected FullScreenAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** An empty ad unit id fails as an invalid request; any other id loads. */
    protected static <T> void load(String adUnitId, AdLoadCallback<T> callback, Function<String, T> loaded) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(LoadAdError.invalidRequest());
            } else {
                callback.onAdLoaded(loaded.apply(adUnitId));
            }
        });
    }

    public void setImmersiveMode(boolean immersiveMode) {
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    /** The impression's paid event, then whatever the showing earns, then the dismissal. */
    protected void present(Activity activity, Runnable earned) {
        MAIN.post(() -> {
            FullScreenContentCallback callback = mFullScreenContentCallback;
            if (activity == null) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(0, "activity is null"));
                }
                return;
            }
            AdValue.paid(mOnPaidEventListener);
            if (earned != null) {
                earned.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
