// Stand-in for com.stripe.android.model.ConfirmPaymentIntentParams (Stripe Android SDK): the SDK talks
// to Stripe's servers; keeps the saved card's id and the intent's client secret for Stripe.confirmPayment.
package com.stripe.android.model;

public final class ConfirmPaymentIntentParams {
    private final String paymentMethodId;
    private final String clientSecret;

    private ConfirmPaymentIntentParams(String paymentMethodId, String clientSecret) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    public static ConfirmPaymentIntentParams createWithPaymentMethodId(String paymentMethodId, String clientSecret) {
        return new ConfirmPaymentIntentParams(paymentMethodId, clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
