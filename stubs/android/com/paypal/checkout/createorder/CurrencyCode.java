// Stand-in for com.paypal.checkout.createorder.CurrencyCode (PayPal Native Checkout SDK): the SDK talks
// to PayPal's servers; the currencies PayPal takes (valueOf of any other code throws).
package com.paypal.checkout.createorder;

public enum CurrencyCode {
    AUD, BRL, CAD, CHF, CNY, CZK, DKK, EUR, GBP, HKD, HUF, ILS, JPY, MXN, MYR, NOK, NZD, PHP, PLN, RUB, SEK,
    SGD, THB, TWD, USD
}
