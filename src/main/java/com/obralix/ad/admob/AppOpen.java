/*
 * Loads and shows one full-screen app-open ad through the Google Mobile Ads SDK and reports the
 * results to native code through BaseAd. load builds a request on the UI thread, and the SDK
 * callback passes the loaded ad to onAdLoaded. onAdLoaded stores the ad, signals native code, and
 * attaches the paid-event and full-screen callbacks. show displays the stored ad once and then
 * drops it, so another load is needed before the next show.
 */
package com.obralix.ad.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;

public class AppOpen extends BaseAd {

    /**
     * Set by onAdLoaded and cleared by show. It is null whenever no unshown ad is ready.
     */
    private AppOpenAd mAppOpenAd;

    public AppOpen(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    @Override
    public void load(String id) {
        AdHelper.runOnUiThread(() -> {
            AdRequest adRequest = new AdRequest.Builder().build();
            AppOpenAd.load(
                    AdHelper.getActivity(),
                    id,
                    adRequest,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd appOpenAd) {
                            AppOpen.this.onAdLoaded(appOpenAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            AppOpen.this.onAdFailedToLoad(loadAdError);
                        }
                    });
        });
    }

    /**
     * Only the SDK's numeric error code reaches native code.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        callOnFailedToLoad(loadAdError.getCode());
    }

    public void onAdLoaded(AppOpenAd appOpenAd) {
        appOpenAd.setImmersiveMode(true);
        mAppOpenAd = appOpenAd;
        // Native code is notified before the listeners below are attached.
        callOnLoaded();
        appOpenAd.setOnPaidEventListener(adValue -> {
            AdHelper.onPaidEvent(appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo(), adValue);
        });
        // Dismissal and failure to show both report 0, so the amount alone does not tell them
        // apart.
        mAppOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpen.this.callOnClosed(0);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        AppOpen.this.callOnClosed(0);
                    }
                });
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            // If no ad is loaded, or the ad was already shown, this does nothing. Clearing the
            // reference after the call means each loaded ad is shown at most once.
            if (mAppOpenAd != null) {
                mAppOpenAd.show(AdHelper.getActivity());
                mAppOpenAd = null;
            }
        });
    }
}
