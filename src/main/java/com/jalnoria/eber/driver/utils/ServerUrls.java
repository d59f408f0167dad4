/*
 * Holds the API, payment and history base URLs as static fields, which stay
 * PreferenceHelper.URL_NOT_SET until loadServerUrls copies in the stored values.
 */
package com.jalnoria.eber.driver.utils;

import android.content.Context;

import com.jalnoria.eber.driver.parse.ApiClient;

public abstract class ServerUrls {
    public static String apiUrl = PreferenceHelper.URL_NOT_SET;
    public static String paymentUrl = PreferenceHelper.URL_NOT_SET;
    public static String historyUrl = PreferenceHelper.URL_NOT_SET;

    public static void loadServerUrls(Context context) {
        apiUrl = PreferenceHelper.getInstance(context).getApiUrl();
        paymentUrl = PreferenceHelper.getInstance(context).getPaymentUrl();
        historyUrl = PreferenceHelper.getInstance(context).getHistoryUrl();
        // Points ApiClient at the freshly loaded API URL.
        new ApiClient().setBaseUrl(apiUrl);
    }
}
