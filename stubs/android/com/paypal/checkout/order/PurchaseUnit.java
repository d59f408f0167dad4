// Stand-in for com.paypal.checkout.order.PurchaseUnit (PayPal Native Checkout SDK): the SDK talks to
// PayPal's servers; keeps one unit's amount.
package com.paypal.checkout.order;

public final class PurchaseUnit {
    private final Amount amount;

    private PurchaseUnit(Amount amount) {
        this.amount = amount;
    }

    public static final class Builder {
        private Amount amount;

        public Builder amount(Amount amount) {
            this.amount = amount;
            return this;
        }

        public PurchaseUnit build() {
            return new PurchaseUnit(amount);
        }
    }
}
