/*
 * Stand-in for the User Messaging Platform SDK (not served here): consent is not required on this
 * device. An update succeeds through the main looper; ads may be requested after the first one.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean mUpdated;

    public void requestConsentInfoUpdate(
            Activity activity,
            ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure) {
        MAIN.post(() -> {
            if (activity == null) {
                onFailure.onConsentInfoUpdateFailure(new FormError(1, "activity is null"));
                return;
            }
            mUpdated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return mUpdated;
    }
}
