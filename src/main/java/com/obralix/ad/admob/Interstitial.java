/*
 * Loads and shows one full-screen interstitial ad through the Google Mobile Ads SDK and reports
 * the outcome to native code through BaseAd. load sends a request from the UI thread, and the SDK
 * load callback forwards to onAdLoaded or onAdFailedToLoad. onAdLoaded stores the ad, notifies
 * native code, and attaches the paid-event and full-screen callbacks. show displays the stored ad
 * once and clears it, so every show needs a fresh load first.
 */
package com.obralix.ad.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;

public class Interstitial extends BaseAd {

    /**
     * Holds the loaded, unshown ad. It is null before a load finishes and right after show.
     */
    private InterstitialAd mInterAd;

    public Interstitial(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    @Override
    public void load(String id) {
        AdHelper.runOnUiThread(() -> {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    AdHelper.getActivity(),
                    id,
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            Interstitial.this.onAdLoaded(interstitialAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Interstitial.this.onAdFailedToLoad(loadAdError);
                        }
                    });
        });
    }

    /**
     * Forwards only the SDK's numeric error code to native code.
     */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        callOnFailedToLoad(loadAdError.getCode());
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Immersive mode is set on the ad before it is stored and before native code hears that it
        // loaded.
        interstitialAd.setImmersiveMode(true);
        mInterAd = interstitialAd;
        callOnLoaded();
        interstitialAd.setOnPaidEventListener(adValue -> {
            AdHelper.onPaidEvent(interstitialAd.getAdUnitId(), interstitialAd.getResponseInfo(), adValue);
        });
        interstitialAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A normal dismissal reports 1 through the closed callback, and a failed
                        // show reports 0. Native code can use this to tell the two outcomes apart.
                        Interstitial.this.callOnClosed(1);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Interstitial.this.callOnClosed(0);
                    }
                });
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            // A second show, or one before a load, does nothing because the reference was cleared
            // or never set.
            if (mInterAd != null) {
                mInterAd.show(AdHelper.getActivity());
                mInterAd = null;
            }
        });
    }
}
