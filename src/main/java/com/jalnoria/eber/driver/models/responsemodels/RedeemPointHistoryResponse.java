/*
 * Gson binds a JSON reply about redeem points into this holder. It holds RedeemPointHistory
 * entries from wallet_history, the total points, the minimum points for withdrawal and a point
 * value, with an error code, message and success flag. toString prints only success, the history
 * list and the message.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.RedeemPointHistory;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RedeemPointHistoryResponse {
    /**
     * The history list is printed through the list's own toString, so each RedeemPointHistory
     * entry appears too, and each value is wrapped in single quotes, as in success = 'true'.
     */
    @Override
    public String toString() {
        return "WalletHistoryResponse{" +
                "success = '" + success + '\'' +
                ",wallet_history = '" + walletHistory + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }

    /**
     * Primitive ints default to 0 when their keys are missing, so a missing withdrawal minimum
     * reads as 0 points.
     */
    @SerializedName("driver_minimum_point_require_for_withdrawal")
    private int driverMinimumPointRequireForWithdrawal;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;
    @SerializedName("total_redeem_point")
    private int totalRedeemPoint;
    /**
     * Kept as a string, so parse it before any arithmetic.
     */
    @SerializedName("driver_redeem_point_value")
    private String driverRedeemPointValue;
    /**
     * Null when the wallet_history key is absent; toString then prints wallet_history = 'null'
     * rather than failing.
     */
    @SerializedName("wallet_history")
    private List<RedeemPointHistory> walletHistory;

    public int getDriverMinimumPointRequireForWithdrawal() {
        return driverMinimumPointRequireForWithdrawal;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalRedeemPoint() {
        return totalRedeemPoint;
    }

    public String getDriverRedeemPointValue() {
        return driverRedeemPointValue;
    }

    public List<RedeemPointHistory> getWalletHistory() {
        return walletHistory;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setDriverMinimumPointRequireForWithdrawal(int driverMinimumPointRequireForWithdrawal) {
        this.driverMinimumPointRequireForWithdrawal = driverMinimumPointRequireForWithdrawal;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalRedeemPoint(int totalRedeemPoint) {
        this.totalRedeemPoint = totalRedeemPoint;
    }

    public void setDriverRedeemPointValue(String driverRedeemPointValue) {
        this.driverRedeemPointValue = driverRedeemPointValue;
    }

    public void setWalletHistory(List<RedeemPointHistory> walletHistory) {
        this.walletHistory = walletHistory;
    }
}
