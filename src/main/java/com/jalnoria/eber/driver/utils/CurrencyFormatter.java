/*
 * Builds a currency NumberFormat for a currency code through one shared, lazily created instance
 * that remembers the last matched Currency. When the code matches that Currency it is reused;
 * otherwise the available currencies are scanned and the match is stored. An empty or unknown code
 * falls back to the default locale's currency, and every result allows zero fraction digits.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFormatter {

    private Currency currency;
    private static CurrencyFormatter instance;

    private CurrencyFormatter() {
    }

    /**
     * The context is never read, so every caller gets the same instance.
     */
    public static CurrencyFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new CurrencyFormatter();
        }
        return instance;
    }

    public NumberFormat getCurrencyFormat(String currencyCode) {
        // Fast path: repeated calls with one code skip the scan of all currencies.
        if (currency != null && currency.getCurrencyCode().equals(currencyCode)) {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            format.setMinimumFractionDigits(0);
            format.setCurrency(currency);
            return format;
        } else {
            if (TextUtils.isEmpty(currencyCode)) {
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setMinimumFractionDigits(0);
                return format;
            }
            // Cleared before the scan so that a failed lookup leaves no old currency behind, and
            // the next call with any code scans again.
            this.currency = null;
            for (Currency currency : Currency.getAvailableCurrencies()) {
                if (TextUtils.equals(currencyCode, currency.getCurrencyCode())) {
                    this.currency = currency;
                    break;
                }
            }
            if (this.currency != null) {
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setMinimumFractionDigits(0);
                format.setCurrency(currency);
                return format;
            } else {
                // No currency matches the code, so the locale's default currency is used.
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setMinimumFractionDigits(0);
                return format;
            }
        }
    }
}
