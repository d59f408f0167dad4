// Stand-in for com.paypal.checkout.createorder.UserAction (PayPal Native Checkout SDK): the SDK talks
// to PayPal's servers; what the buyer's last button in PayPal's screens does.
package com.paypal.checkout.createorder;

public enum UserAction {
    CONTINUE,
    PAY_NOW
}
