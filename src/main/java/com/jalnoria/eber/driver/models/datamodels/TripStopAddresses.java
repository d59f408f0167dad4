package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One stop of a trip: its address, its [latitude, longitude] and the time the driver reached it.
 */
public class TripStopAddresses {
    @SerializedName("address")
    private String address;
    /**
     * Null when "location" is absent, so check it before reading index 0 or 1.
     */
    @SerializedName("location")
    private List<Double> location;
    /**
     * Null until the driver has arrived at this stop.
     */
    @SerializedName("arrived_time")
    private String arrivedTime;

    public String getAddress() {
        return address;
    }

    public List<Double> getLocation() {
        return location;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }
}
