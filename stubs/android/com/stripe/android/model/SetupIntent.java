// Stand-in for com.stripe.android.model.SetupIntent (Stripe Android SDK): the SDK talks to Stripe's
// servers; keeps the status its confirmation ended in and the id of the card it attached (null
// unless it succeeded).
package com.stripe.android.model;

public final class SetupIntent implements StripeIntent {
    private final Status status;
    private final String paymentMethodId;

    public SetupIntent(Status status, String paymentMethodId) {
        this.status = status;
        this.paymentMethodId = paymentMethodId;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }
}
