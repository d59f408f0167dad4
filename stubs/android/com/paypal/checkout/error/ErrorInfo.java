// Stand-in for com.paypal.checkout.error.ErrorInfo (PayPal Native Checkout SDK): the SDK talks to
// PayPal's servers; the stand-in never fails, so none is ever made.
package com.paypal.checkout.error;

public final class ErrorInfo {

    private ErrorInfo() {
    }
}
