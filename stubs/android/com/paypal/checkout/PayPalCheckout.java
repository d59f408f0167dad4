// Stand-in for com.paypal.checkout.PayPalCheckout (PayPal Native Checkout SDK): the SDK talks to
// PayPal's servers and shows PayPal's own screens; no payment is ever taken here. Keeps the config and
// the callbacks; startCheckout has the order created (with a local order id) and then answers
// cancelled, on the main thread, unless a test called approveNextForTest() first.
package com.paypal.checkout;

import android.os.Handler;
import android.os.Looper;

import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.error.ErrorInfo;

public final class PayPalCheckout {
    public static final PayPalCheckout INSTANCE = new PayPalCheckout();
    private static CheckoutConfig config;
    private static OnApprove onApprove;
    private static OnCancel onCancel;
    private static OnError onError;
    private static boolean approveNext;

    private PayPalCheckout() {
    }

    public static void setConfig(CheckoutConfig checkoutConfig) {
        config = checkoutConfig;
    }

    /**
     * onError is stored but never called in this stub; the SDK calls it when checkout fails.
     */
    public static void registerCallbacks(OnApprove approve, OnCancel cancel, OnError error) {
        onApprove = approve;
        onCancel = cancel;
        onError = error;
    }

    public boolean isConfigSet() {
        return config != null;
    }

    public static void startCheckout(CreateOrder createOrder) {
        createOrder.create(new CreateOrderActions(PayPalCheckout::answer));
    }

    /** Only tests call this: the buyer approves the next checkout instead of cancelling it. */
    public static void approveNextForTest() {
        approveNext = true;
    }

    private static void answer(String orderId) {
        boolean approved = approveNext;
        approveNext = false;
        OnApprove approve = onApprove;
        OnCancel cancel = onCancel;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (approved && approve != null) {
                approve.onApprove(new Approval(orderId));
            } else if (!approved && cancel != null) {
                cancel.onCancel();
            }
        });
    }

    public interface CreateOrder {
        void create(CreateOrderActions createOrderActions);
    }

    public interface OnApprove {
        void onApprove(Approval approval);
    }

    public interface OnCancel {
        void onCancel();
    }

    public interface OnError {
        void onError(ErrorInfo errorInfo);
    }
}
