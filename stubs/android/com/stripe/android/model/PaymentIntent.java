// Stand-in for com.stripe.android.model.PaymentIntent (Stripe Android SDK): the SDK talks to Stripe's
// servers; keeps the intent's id and the status its confirmation ended in.
package com.stripe.android.model;

public final class PaymentIntent implements StripeIntent {
    private final String id;
    private final Status status;

    public PaymentIntent(String id, Status status) {
        this.id = id;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
