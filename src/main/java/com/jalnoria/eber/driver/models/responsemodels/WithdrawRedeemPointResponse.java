/*
 * Gson maps the withdrawal reply by its keys; absent keys leave success false and the numbers at
 * 0.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a redeem-point withdrawal: the points left afterwards.
 */
public class WithdrawRedeemPointResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("total_redeem_point")
    private int totalRedeemPoint;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Stays 0 when the key is absent, which reads the same as an empty balance.
     */
    public int getTotalRedeemPoint() {
        return totalRedeemPoint;
    }
}
