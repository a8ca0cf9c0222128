// Stand-in for the UMP consent form listener type (see UserMessagingPlatform); no form is ever shown.
package com.google.android.ump;

public class ConsentForm {
    private ConsentForm() {
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
