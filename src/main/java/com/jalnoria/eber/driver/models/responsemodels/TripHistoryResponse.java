/*
 * Gson fills this holder from a JSON reply with a list of TripHistory entries, an error code and a
 * success flag. toString shows success and the trips but not the error code.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.TripHistory;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TripHistoryResponse {

    @Override
    public String toString() {
        return "TripHistoryResponse{" +
                "success = '" + success + '\'' +
                ",trips = '" + trips + '\'' +
                "}";
    }

    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("success")
    private boolean success;
    /**
     * Null if the reply lacks a trips key; toString then prints trips = 'null'.
     */
    @SerializedName("trips")
    private List<TripHistory> trips;

    public int getErrorCode() {
        return errorCode;
    }

    public List<TripHistory> getTrips() {
        return trips;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTrips(List<TripHistory> trips) {
        this.trips = trips;
    }
}
