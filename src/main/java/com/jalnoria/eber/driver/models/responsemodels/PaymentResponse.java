package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the trip payment calls: the payment status and, for a card still to be confirmed,
 * the payment method and client secret.
 */
public class PaymentResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * 0 when absent, which cannot be told from a sent status of 0.
     */
    @SerializedName("payment_status")
    private int paymentStatus;
    /**
     * payment_method and client_secret come only with a card payment still to be confirmed; null
     * otherwise.
     */
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("client_secret")
    private String clientSecret;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
