package com.obralix;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent through the User Messaging Platform before ads are requested. One
 * manager per process.
 */
public final class GoogleMobileAdsConsentManager {

    private static GoogleMobileAdsConsentManager sInstance;

    private final ConsentInformation mConsentInformation;

    /** Gets the error of consent gathering, or null when it went well. */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private GoogleMobileAdsConsentManager(Context context) {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleMobileAdsConsentManager(context);
        }
        return sInstance;
    }

    public boolean canRequestAds() {
        return mConsentInformation.canRequestAds();
    }

    /**
     * Updates the consent information, then loads and shows the consent form if one is required.
     * The listener gets the form's error, or the update's error when the update fails.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        mConsentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity, listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
