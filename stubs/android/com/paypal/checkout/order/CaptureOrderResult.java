// Stand-in for com.paypal.checkout.order.CaptureOrderResult (PayPal Native Checkout SDK): the SDK
// captures on PayPal's servers; keeps the id of the order captured.
package com.paypal.checkout.order;

public final class CaptureOrderResult {
    private final String orderId;

    public CaptureOrderResult(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "CaptureOrderResult(orderId=" + orderId + ")";
    }
}
