// Stand-in for com.paypal.checkout.approve.Approval (PayPal Native Checkout SDK): the SDK talks to
// PayPal's servers; keeps the approved order's id, and its capture answers with that order.
package com.paypal.checkout.approve;

import com.paypal.checkout.order.CaptureOrderResult;

public final class Approval {
    private final Data data;
    private final OrderActions orderActions;

    public Approval(String orderId) {
        data = new Data(orderId);
        orderActions = new OrderActions(orderId);
    }

    public Data getData() {
        return data;
    }

    public OrderActions getOrderActions() {
        return orderActions;
    }

    public static final class Data {
        private final String orderId;

        private Data(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }

        @Override
        public String toString() {
            return "ApprovalData(orderId=" + orderId + ")";
        }
    }

    public static final class OrderActions {
        private final String orderId;

        private OrderActions(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Unlike the SDK's server round trip, this answers onComplete at once, on the calling
         * thread, with the same order id.
         */
        public void capture(OnCaptureComplete onComplete) {
            onComplete.onCaptureComplete(new CaptureOrderResult(orderId));
        }
    }

    public interface OnCaptureComplete {
        void onCaptureComplete(CaptureOrderResult result);
    }
}
