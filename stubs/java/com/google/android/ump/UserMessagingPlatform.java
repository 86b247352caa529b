/*
 * Stand-in for the User Messaging Platform SDK's entry point: one consent information per process,
 * and no consent form is ever required, so none is shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation.MAIN.post(() -> listener.onConsentFormDismissed(null));
    }
}
