/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK and reports the outcome to
 * native code through BaseAd. load requests an ad on the UI thread, and the SDK callback passes it
 * to onAdLoaded, which stores it and attaches the paid-event and full-screen callbacks. show
 * displays the stored ad once and records the amount the user earns. When the ad is dismissed,
 * that amount is reported to native code as the close result.
 */
package com.obralix.ad.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obralix.AdHelper;
import com.obralix.ad.BaseAd;

public class Rewarded extends BaseAd {

    /**
     * Loaded, unshown ad. show clears it, so each ad is shown at most once.
     */
    private RewardedAd mRewardAd;
    /**
     * Amount from the most recent earned reward. It is read when the ad is dismissed.
     */
    private int mRewardAmount;

    public Rewarded(long nativeObjectPtr) {
        super(nativeObjectPtr);
    }

    @Override
    public void load(String id) {
        AdHelper.runOnUiThread(() -> {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(AdHelper.getActivity(), id, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    Rewarded.this.onAdLoaded(rewardedAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Rewarded.this.onAdFailedToLoad(loadAdError);
                }
            });
        });
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only the SDK's numeric error code is passed to native code.
        callOnFailedToLoad(loadAdError.getCode());
    }

    public void onAdLoaded(RewardedAd rewardedAd) {
        rewardedAd.setImmersiveMode(true);
        mRewardAd = rewardedAd;
        callOnLoaded();
        rewardedAd.setOnPaidEventListener(adValue -> {
            AdHelper.onPaidEvent(rewardedAd.getAdUnitId(), rewardedAd.getResponseInfo(), adValue);
        });
        rewardedAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Reads the amount at dismissal time, so it holds whatever the
                        // earned-reward callback stored during this showing.
                        Rewarded.this.callOnClosed(mRewardAmount);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show always reports 0, whatever amount is stored.
                        Rewarded.this.callOnClosed(0);
                    }
                });
    }

    @Override
    public void show() {
        AdHelper.runOnUiThread(() -> {
            if (mRewardAd != null) {
                mRewardAd.show(
                        AdHelper.getActivity(),
                        rewardItem -> {
                            // Runs only if the user earns the reward, sometime after show has
                            // returned.
                            mRewardAmount = rewardItem.getAmount();
                        });

                mRewardAd = null;
                // Clears any amount left from an earlier showing. A user who earns 5 is reported
                // as 5, while one who closes early is reported as 0.
                mRewardAmount = 0;
            }
        });
    }
}
