/* Stand-in for the User Messaging Platform SDK's consent form: only its dismissal listener. */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
