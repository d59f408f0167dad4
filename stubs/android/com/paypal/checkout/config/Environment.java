// Stand-in for com.paypal.checkout.config.Environment (PayPal Native Checkout SDK): the SDK talks to
// PayPal's servers; which of PayPal's systems the config names.
package com.paypal.checkout.config;

public enum Environment {
    LIVE,
    SANDBOX
}
