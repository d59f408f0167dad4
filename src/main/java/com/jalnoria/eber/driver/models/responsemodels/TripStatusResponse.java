/*
 * Gson builds this reply from JSON by the SerializedName keys: the trip, rider and service type
 * arrive as nested objects and the rest as flat values. A key the reply leaves out keeps the Java
 * default, so getTrip, getUser and getTripService can return null and the numbers read 0. The same
 * type parses the getTripStatus, setTripStatus, setOpenRideStatus and updateTripStopAddress
 * replies.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.datamodels.User;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the trip status call: the running trip, its rider and service type, and the waiting
 * charge settings.
 */
public class TripStatusResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("trip")
    private Trip trip;
    /**
     * The JSON key is tripservice with no underscore, as in InvoiceResponse.
     */
    @SerializedName("tripservice")
    private CityType tripService;
    @SerializedName("user")
    private User user;
    /**
     * The field name copies the JSON key, which is why the getter reads isIs_guest_user.
     */
    @SerializedName("is_guest_user")
    private boolean is_guest_user;
    @SerializedName("map_pin_image_url")
    private String mapPinImageUrl;
    @SerializedName("price_for_waiting_time")
    private double priceForWaitingTime;
    /**
     * An int, so a reply with a fraction here makes the Gson parse fail.
     */
    @SerializedName("total_wait_time")
    private int totalWaitTime;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Trip getTrip() {
        return trip;
    }

    public CityType getTripService() {
        return tripService;
    }

    public User getUser() {
        return user;
    }

    public boolean isIs_guest_user() {
        return is_guest_user;
    }

    public String getMapPinImageUrl() {
        return mapPinImageUrl;
    }

    public double getPriceForWaitingTime() {
        return priceForWaitingTime;
    }

    public int getTotalWaitTime() {
        return totalWaitTime;
    }
}
