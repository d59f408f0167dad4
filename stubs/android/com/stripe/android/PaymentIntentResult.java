// Stand-in for com.stripe.android.PaymentIntentResult (Stripe Android SDK): the SDK talks to Stripe's
// servers; keeps the payment intent a confirmation ended with.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public final class PaymentIntentResult {
    private final PaymentIntent intent;

    PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
