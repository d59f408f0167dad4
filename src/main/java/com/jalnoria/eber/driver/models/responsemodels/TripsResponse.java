package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of GetTripsDetailResponse's trip_detail list: a trip waiting for the driver's answer.
 */
public class TripsResponse {
    @SerializedName("trip_id")
    private String tripId;
    @SerializedName("unique_id")
    private int uniqueId;
    /**
     * As sent by the server; 0 when the key is absent.
     */
    @SerializedName("time_left_to_responds_trip")
    private int timeLeftToRespondsTrip;

    public String getTripId() {
        return tripId;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public int getTimeLeftToRespondsTrip() {
        return timeLeftToRespondsTrip;
    }
}
