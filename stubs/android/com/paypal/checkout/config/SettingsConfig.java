// Stand-in for com.paypal.checkout.config.SettingsConfig (PayPal Native Checkout SDK): the SDK talks
// to PayPal's servers; keeps the logging and web-checkout switches.
package com.paypal.checkout.config;

public final class SettingsConfig {
    private final boolean loggingEnabled;
    private final boolean showWebCheckout;

    public SettingsConfig(boolean loggingEnabled, boolean showWebCheckout) {
        this.loggingEnabled = loggingEnabled;
        this.showWebCheckout = showWebCheckout;
    }
}
