/*
 * Wraps the PayPal Checkout SDK so the driver app can take one payment of a given amount and pass
 * the approved order id to a caller. initialize reads the client id and environment from
 * PreferenceHelper, sets the SDK config and registers the approve, cancel and error callbacks.
 * startPayment then builds a capture order and launches checkout. Results reach the caller only
 * through the listener set by setListener.
 */
package com.jalnoria.eber.driver.utils;

import android.app.Application;
import android.content.Context;

import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.config.Environment;
import com.paypal.checkout.config.SettingsConfig;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.error.ErrorInfo;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.CaptureOrderResult;
import com.paypal.checkout.order.OrderRequest;
import com.paypal.checkout.order.PurchaseUnit;

import java.util.ArrayList;

public class PayPalCheckoutHelper {
    public static final String TAG = "PayPalCheckoutHelper";
    private final Application application;
    private final Context context;
    private final CurrencyCode currencyCode;
    private final PreferenceHelper preferenceHelper;
    /**
     * Set after construction through setListener; while it is null, approvals and cancels are only
     * logged or dropped.
     */
    private PayPalCallback listener;

    private PayPalCheckoutHelper(Application application, Context context, CurrencyCode currencyCode) {
        this.application = application;
        this.context = context;
        this.currencyCode = currencyCode;
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    public static PayPalCheckoutHelper create(Application application, Context context, CurrencyCode currencyCode) {
        return new PayPalCheckoutHelper(application, context, currencyCode);
    }

    /**
     * Both stored values must be present; otherwise initialize leaves the SDK unconfigured and
     * startPayment later does nothing.
     */
    private boolean isConfigured() {
        return preferenceHelper.getPaypalEnvironment() != null && preferenceHelper.getPayPalClientId() != null;
    }

    private static void logCaptureResult(CaptureOrderResult result) {
        LogHelper.logMessage(TAG, "captureOrderResult --> " + result);
    }

    private void onApprove(Approval approval) {
        LogHelper.logMessage(TAG, "getData --> " + approval.getData());
        // The caller learns of success as soon as the order is approved, before capture runs; a
        // missing order id or listener skips the notice.
        if (approval.getData().getOrderId() != null && listener != null) {
            listener.onSuccess(approval.getData().getOrderId());
        }
        // The capture outcome is only logged, so what happens after approval does not reach the
        // listener.
        approval.getOrderActions().capture(result -> logCaptureResult(result));
    }

    private void handleCancel() {
        if (listener != null) {
            listener.onCancel();
        }

    }

    private void onError(ErrorInfo errorInfo) {
        LogHelper.logMessage(TAG, "errorInfo --> " + errorInfo);
        // Errors are shown to the user as a toast of the raw ErrorInfo text and never reach the
        // listener.
        AppUtils.showToast(errorInfo.toString(), context);
    }

    private static void logOrderId(String orderId) {
        LogHelper.logMessage(TAG, "createOrderId --> " + orderId);
    }

    private static void createOrder(OrderRequest order, CreateOrderActions createOrderActions) {

        // The SDK calls back with the created order id, which is only logged here.
        createOrderActions.create(order, s -> logOrderId(s));
    }

    /**
     * Must run before startPayment, because startPayment checks that the SDK config has been set.
     */
    public void initialize() {
        LogHelper.logMessage(TAG, "getPaypalEnvironment --> " + preferenceHelper.getPaypalEnvironment());
        LogHelper.logMessage(TAG, "getPayPalClientId --> " + preferenceHelper.getPayPalClientId());
        LogHelper.logMessage(TAG, "currencyCode --> " + currencyCode);
        if (isConfigured()) {
            CheckoutConfig config;
            // Any stored environment other than "live", compared without regard to case, selects
            // the sandbox. The return URL is built from a fixed scheme with "paypalpay" as its
            // host.
            config = new CheckoutConfig(application,
                    preferenceHelper.getPayPalClientId(),
                    preferenceHelper.getPaypalEnvironment().equalsIgnoreCase("live") ? Environment.LIVE : Environment.SANDBOX,
                    currencyCode,
                    UserAction.PAY_NOW,
                    null,
                    new SettingsConfig(false, false),
                    String.format("%s://paypalpay", "com.example.rideapp.driver")
            );

            PayPalCheckout.setConfig(config);
            PayPalCheckout.registerCallbacks(approval -> onApprove(approval),
                    () -> handleCancel(),
                    errorInfo -> onError(errorInfo));
        }
    }

    public void setListener(PayPalCallback listener) {
        this.listener = listener;
    }

    /**
     * totalAmount is passed unchanged as the amount string. A null amount or an unset SDK config
     * makes the call do nothing, with no callback.
     */
    public void startPayment(String totalAmount) {
        if (PayPalCheckout.INSTANCE.isConfigSet() && totalAmount != null) {
            ArrayList<PurchaseUnit> purchaseUnitsList = new ArrayList<>();
            purchaseUnitsList.add(
                    new PurchaseUnit.Builder().amount(
                            new Amount.Builder().currencyCode(currencyCode).value(totalAmount).build()
                    ).build()
            );
            // The order has a single purchase unit and capture intent, which is why onApprove asks
            // for a capture.
            OrderRequest order = new OrderRequest.Builder()
                    .appContext(new AppContext.Builder()
                            .userAction(UserAction.PAY_NOW)
                            .build())
                    .intent(OrderIntent.CAPTURE)
                    .purchaseUnitList(purchaseUnitsList)
                    .build();

            PayPalCheckout.startCheckout(createOrderActions -> createOrder(order, createOrderActions));
        }
    }

    /**
     * Implemented by the caller to receive the approved order id or the news that the buyer
     * cancelled.
     */
    public interface PayPalCallback {
        void onSuccess(String orderId);
        void onCancel();
    }
}
