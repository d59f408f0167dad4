package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Bankdetails;

import com.google.gson.annotations.SerializedName;

/**
 * Reply carrying the driver's saved bank account and the payment gateway it belongs to.
 */
public class BankDetailResponse {
    @SerializedName("success")
    private boolean success;
    /**
     * Gateway code as an int; 0 when absent.
     */
    @SerializedName("payment_gateway_type")
    private int paymentGatewayType;
    /**
     * null when no account is saved or the key is absent.
     */
    @SerializedName("bankdetails")
    private Bankdetails bankdetails;

    public boolean isSuccess() {
        return success;
    }

    public int getPaymentGatewayType() {
        return paymentGatewayType;
    }

    public Bankdetails getBankdetails() {
        return bankdetails;
    }
}
