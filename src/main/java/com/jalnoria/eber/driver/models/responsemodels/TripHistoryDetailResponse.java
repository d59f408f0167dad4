package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.datamodels.User;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the trip history detail call: the trip, its rider, the service type it was priced
 * under and the recorded path.
 */
public class TripHistoryDetailResponse {
    @SerializedName("success")
    private boolean success;
    /**
     * trip, user and tripservice are decoded separately; any of them is null when its key is
     * absent.
     */
    @SerializedName("trip")
    private Trip trip;
    @SerializedName("user")
    private User user;
    /**
     * The JSON key is tripservice with no underscore, as in InvoiceResponse.
     */
    @SerializedName("tripservice")
    private CityType tripService;
    /**
     * Each point is [latitude, longitude].
     */
    @SerializedName("startTripToEndTripLocations")
    private List<List<Double>> startTripToEndTripLocations;

    public boolean isSuccess() {
        return success;
    }

    public Trip getTrip() {
        return trip;
    }

    public User getUser() {
        return user;
    }

    public CityType getTripService() {
        return tripService;
    }

    /**
     * null, not empty, when the reply has no recorded path.
     */
    public List<List<Double>> getStartTripToEndTripLocations() {
        return startTripToEndTripLocations;
    }
}
