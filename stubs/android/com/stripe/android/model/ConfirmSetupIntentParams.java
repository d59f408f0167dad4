// Stand-in for com.stripe.android.model.ConfirmSetupIntentParams (Stripe Android SDK): the SDK talks
// to Stripe's servers; keeps the new card and the setup intent's client secret for
// Stripe.confirmSetupIntent.
package com.stripe.android.model;

public final class ConfirmSetupIntentParams {
    private final PaymentMethodCreateParams paymentMethodCreateParams;
    private final String clientSecret;

    private ConfirmSetupIntentParams(PaymentMethodCreateParams paymentMethodCreateParams, String clientSecret) {
        this.paymentMethodCreateParams = paymentMethodCreateParams;
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(PaymentMethodCreateParams paymentMethodCreateParams,
            String clientSecret) {
        return new ConfirmSetupIntentParams(paymentMethodCreateParams, clientSecret);
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /** The id the card gets once attached: "pm_card_" and its last four digits. */
    public String getPaymentMethodId() {
        String number = paymentMethodCreateParams.card.number;
        return "pm_card_" + number.substring(Math.max(0, number.length() - 4));
    }
}
