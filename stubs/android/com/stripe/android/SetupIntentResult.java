// Stand-in for com.stripe.android.SetupIntentResult (Stripe Android SDK): the SDK talks to Stripe's
// servers; keeps the setup intent a confirmation ended with.
package com.stripe.android;

import com.stripe.android.model.SetupIntent;

public final class SetupIntentResult {
    private final SetupIntent intent;

    SetupIntentResult(SetupIntent intent) {
        this.intent = intent;
    }

    public SetupIntent getIntent() {
        return intent;
    }
}
