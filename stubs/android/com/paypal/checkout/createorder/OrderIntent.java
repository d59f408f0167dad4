// Stand-in for com.paypal.checkout.createorder.OrderIntent (PayPal Native Checkout SDK): the SDK talks
// to PayPal's servers; whether an order is captured at once or only authorized.
package com.paypal.checkout.createorder;

public enum OrderIntent {
    CAPTURE,
    AUTHORIZE
}
