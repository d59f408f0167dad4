// Stand-in for com.stripe.android.model.PaymentMethodCreateParams (Stripe Android SDK): the SDK talks
// to Stripe's servers; keeps the card entered in CardMultilineWidget and the holder's billing details.
package com.stripe.android.model;

public final class PaymentMethodCreateParams {
    final Card card;
    private final PaymentMethod.BillingDetails billingDetails;

    private PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails) {
        this.card = card;
        this.billingDetails = billingDetails;
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails);
    }

    public static final class Card {
        final String number;
        private final int expiryMonth;
        private final int expiryYear;
        private final String cvc;

        public Card(String number, int expiryMonth, int expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }
    }
}
