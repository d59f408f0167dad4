package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.TripHistory;

import java.util.List;

import sd.c_2;

/**
 * Trip history reply; trips is null, not empty, when the key is missing.
 */
public class TripHistoryResponse {

    /**
     * The error code is left out of this string, so a failed reply prints only success=false and
     * the trips.
     */
    @Override
    public String toString() {
        return "TripHistoryResponse{" +
                "success = '" + success + '\'' +
                ",trips = '" + trips + '\'' +
                "}";
    }

    @c_2("error_code")
    private int errorCode;
    @c_2("success")
    private boolean success;
    @c_2("trips")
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
