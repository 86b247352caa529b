/*
 * Stand-in for the Google Mobile Ads SDK's banner view: a plain FrameLayout. A load answers through
 * the main looper; a loaded banner earns one paid event, and a click on it reaches the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private OnPaidEventListener mOnPaidEventListener;
    private ResponseInfo mResponseInfo;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mAdListener != null && mResponseInfo != null && !mDestroyed) {
                mAdListener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    /** Null until a load succeeds. */
    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        FullScreenAd.MAIN.post(() -> {
            if (mDestroyed || mAdListener == null) {
                return;
            }
            if (TextUtils.isEmpty(mAdUnitId)) {
                mAdListener.onAdFailedToLoad(LoadAdError.invalidRequest());
                return;
            }
            mResponseInfo = new ResponseInfo();
            mAdListener.onAdLoaded();
            AdValue.paid(mOnPaidEventListener);
        });
    }

    /** Nothing refreshes here, so pausing and resuming have nothing to stop or restart. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mDestroyed = true;
    }
}
