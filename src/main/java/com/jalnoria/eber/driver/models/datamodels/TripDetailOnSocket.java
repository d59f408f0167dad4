package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Trip change pushed over the socket.
 */
public class TripDetailOnSocket {
    /**
     * Boxed, so a payload without "total_distance" leaves null.
     */
    @SerializedName("total_distance")
    private Double totalDistance;
    /**
     * Primitive, so a payload without "is_trip_updated" reads false.
     */
    @SerializedName("is_trip_updated")
    private boolean isTripUpdated;
    @SerializedName("near_destination_trip_id")
    private String nearDestinationTripId;

    /**
     * May return null. Unboxing it straight into a double throws NullPointerException when the key
     * was missing.
     */
    public Double getTotalDistance() {
        return totalDistance;
    }

    public boolean isTripUpdated() {
        return isTripUpdated;
    }

    /**
     * Null when the payload carries no "near_destination_trip_id".
     */
    public String getNearDestinationTripId() {
        return nearDestinationTripId;
    }
}
