// Stand-in for the Stripe Android SDK's resource class: the SDK and its resources are not in the
// build; the one string the app borrows from it, "cancel", is the platform's own Cancel.
package com.stripe.android;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int cancel = android.R.string.cancel;

        private string() {
        }
    }
}
