// Stand-in for com.paypal.checkout.order.OrderRequest (PayPal Native Checkout SDK): the SDK sends it to
// PayPal's servers; keeps the order's app context, intent and purchase units.
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.OrderIntent;

import java.util.List;

/**
 * Holds the context, intent and purchase units its builder was given; build checks none of them,
 * an unset one stays null, and the class has no getters.
 */
public final class OrderRequest {
    private final AppContext appContext;
    private final OrderIntent intent;
    private final List<PurchaseUnit> purchaseUnitList;

    private OrderRequest(AppContext appContext, OrderIntent intent, List<PurchaseUnit> purchaseUnitList) {
        this.appContext = appContext;
        this.intent = intent;
        this.purchaseUnitList = purchaseUnitList;
    }

    public static final class Builder {
        private AppContext appContext;
        private OrderIntent intent;
        private List<PurchaseUnit> purchaseUnitList;

        public Builder appContext(AppContext appContext) {
            this.appContext = appContext;
            return this;
        }

        public Builder intent(OrderIntent intent) {
            this.intent = intent;
            return this;
        }

        public Builder purchaseUnitList(List<PurchaseUnit> purchaseUnitList) {
            this.purchaseUnitList = purchaseUnitList;
            return this;
        }

        public OrderRequest build() {
            return new OrderRequest(appContext, intent, purchaseUnitList);
        }
    }
}
