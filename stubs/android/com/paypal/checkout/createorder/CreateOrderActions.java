// Stand-in for com.paypal.checkout.createorder.CreateOrderActions (PayPal Native Checkout SDK): the SDK
// creates the order on PayPal's servers; this one numbers orders locally, tells the app the new order's
// id and then hands it to the checkout that asked for it.
package com.paypal.checkout.createorder;

import com.paypal.checkout.order.OrderRequest;

public final class CreateOrderActions {
    private static int lastOrderNumber;
    private final OnOrderCreated checkout;

    public CreateOrderActions(OnOrderCreated checkout) {
        this.checkout = checkout;
    }

    public void create(OrderRequest order, OnOrderCreated onOrderCreated) {
        String orderId = "ORDER-" + (++lastOrderNumber);
        // The order is ignored here; the SDK creates it on PayPal's servers.
        onOrderCreated.onCreated(orderId);
        checkout.onCreated(orderId);
    }

    public interface OnOrderCreated {
        void onCreated(String orderId);
    }
}
