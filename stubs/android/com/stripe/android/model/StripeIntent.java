// Stand-in for com.stripe.android.model.StripeIntent (Stripe Android SDK): the SDK talks to Stripe's
// servers; the status a payment or setup intent ends in.
package com.stripe.android.model;

public interface StripeIntent {

    Status getStatus();

    /**
     * Fewer statuses than the SDK, which also has RequiresAction.
     */
    enum Status {
        Canceled,
        Processing,
        RequiresPaymentMethod,
        Succeeded
    }
}
