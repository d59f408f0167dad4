/*
 * Gson fills this holder from a JSON reply that carries two trip lists, accepted and pending, plus
 * an error string and a success flag. Callers read them back through the getters, and the setters
 * only replace the stored references.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Trip;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * This wrapper class contains information of trips whether it has been accepted,
 * pending or error it found during request.
 */

public class PendingScheduleTripResponse {


    @SerializedName("accepted_trips")
    private ArrayList<Trip> acceptedTrips;
    @SerializedName("error")
    private String error;
    @SerializedName("pending_trips")
    private ArrayList<Trip> pendingTrips;
    /**
     * Boxed Boolean, so it stays null when the reply has no success key, and unboxing isSuccess()
     * in a condition then throws NullPointerException.
     */
    @SerializedName("success")
    private Boolean success;


    public ArrayList<Trip> getAcceptedTrips() {
        return acceptedTrips;
    }

    public String getError() {
        return error;
    }

    public ArrayList<Trip> getPendingTrips() {
        return pendingTrips;
    }

    public Boolean isSuccess() {
        return success;
    }

    public void setAcceptedTrips(ArrayList<Trip> acceptedTrips) {
        this.acceptedTrips = acceptedTrips;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setPendingTrips(ArrayList<Trip> pendingTrips) {
        this.pendingTrips = pendingTrips;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
