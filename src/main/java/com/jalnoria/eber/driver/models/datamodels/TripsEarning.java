/*
 * Holds one trip's earning figures decoded by Gson: its numeric id, the total, the driver's fees,
 * the cash held, the amount paid out, the amount put in the wallet, the payment mode, and the end
 * time as text. There are no setters, and absent keys leave 0, 0.0 or null.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Earning figures of one trip in the earnings list.
 */
public class TripsEarning {
    @SerializedName("unique_id")
    private int uniqueId;
    @SerializedName("total")
    private double total;
    @SerializedName("provider_service_fees")
    private double providerServiceFees;
    /**
     * These three amounts are taken as sent. This class does not derive any of them from another
     * or from total.
     */
    @SerializedName("provider_have_cash")
    private double providerHaveCash;
    @SerializedName("pay_to_provider")
    private double payToProvider;
    @SerializedName("provider_income_set_in_wallet")
    private double providerIncomeSetInWallet;
    @SerializedName("payment_mode")
    private int paymentMode;
    @SerializedName("provider_trip_end_time")
    private String providerTripEndTime;

    public int getUniqueId() {
        return uniqueId;
    }

    public double getTotal() {
        return total;
    }

    public double getProviderServiceFees() {
        return providerServiceFees;
    }

    public double getProviderHaveCash() {
        return providerHaveCash;
    }

    public double getPayToProvider() {
        return payToProvider;
    }

    public double getProviderIncomeSetInWallet() {
        return providerIncomeSetInWallet;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public String getProviderTripEndTime() {
        return providerTripEndTime;
    }
}
