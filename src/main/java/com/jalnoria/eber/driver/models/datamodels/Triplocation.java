package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Saved paths of one trip: two Directions replies kept as JSON text and the recorded
 * [latitude, longitude] points from start to end.
 */
public class Triplocation {
    /**
     * Raw JSON text, not parsed here; null when the reply has no such key, since Gson leaves
     * missing fields unset.
     */
    @SerializedName("googlePathStartLocationToPickUpLocation")
    private String googlePathStartLocationToPickUpLocation;
    @SerializedName("googlePickUpLocationToDestinationLocation")
    private String googlePickUpLocationToDestinationLocation;
    @SerializedName("startTripToEndTripLocations")
    private List<List<Double>> startTripToEndTripLocations;

    public String getGooglePathStartLocationToPickUpLocation() {
        return googlePathStartLocationToPickUpLocation;
    }

    public String getGooglePickUpLocationToDestinationLocation() {
        return googlePickUpLocationToDestinationLocation;
    }

    public List<List<Double>> getStartTripToEndTripLocations() {
        return startTripToEndTripLocations;
    }
}
