// Stand-in for com.paypal.checkout.config.CheckoutConfig (PayPal Native Checkout SDK): the SDK talks
// to PayPal's servers; keeps the client id, environment, currency, user action, button intent,
// settings and return URL the helper configures.
package com.paypal.checkout.config;

import android.app.Application;

import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;

public final class CheckoutConfig {
    private final Application application;
    private final String clientId;
    private final Environment environment;
    private final CurrencyCode currencyCode;
    private final UserAction userAction;
    private final OrderIntent paymentButtonIntent;
    private final SettingsConfig settingsConfig;
    private final String returnUrl;

    public CheckoutConfig(Application application, String clientId, Environment environment,
            CurrencyCode currencyCode, UserAction userAction, OrderIntent paymentButtonIntent,
            SettingsConfig settingsConfig, String returnUrl) {
        this.application = application;
        this.clientId = clientId;
        this.environment = environment;
        this.currencyCode = currencyCode;
        this.userAction = userAction;
        this.paymentButtonIntent = paymentButtonIntent;
        this.settingsConfig = settingsConfig;
        this.returnUrl = returnUrl;
    }
}
