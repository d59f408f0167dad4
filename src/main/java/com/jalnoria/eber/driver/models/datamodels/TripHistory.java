/*
 * Holds one row of trip history decoded by Gson: the rider's name and picture, the creation time,
 * the amounts, and the completion and cancellation flags. Fields are filled from the keys in their
 * annotations, and absent keys leave null, 0 or 0.0. Only userCreateTime has a setter, so it is
 * the one value code can replace after decoding.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the trip history list.
 */
public class TripHistory {
    @SerializedName("trip_id")
    private String tripId;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("picture")
    private String picture;
    @SerializedName("user_create_time")
    private String userCreateTime;
    /**
     * total and providerServiceFees are separate doubles, and this class does not relate them.
     */
    @SerializedName("total")
    private double total;
    @SerializedName("provider_service_fees")
    private double providerServiceFees;
    @SerializedName("unit")
    private int unit;
    @SerializedName("currency")
    private String currency;
    @SerializedName("is_trip_completed")
    private int isTripCompleted;
    /**
     * Three cancellation ints: a general one and one for each side. Nothing here keeps them
     * consistent with each other or with isTripCompleted.
     */
    @SerializedName("is_trip_cancelled")
    private int isTripCancelled;
    @SerializedName("is_trip_cancelled_by_user")
    private int isTripCancelledByUser;
    @SerializedName("is_trip_cancelled_by_provider")
    private int isTripCancelledByProvider;

    public String getTripId() {
        return tripId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPicture() {
        return picture;
    }

    public String getUserCreateTime() {
        return userCreateTime;
    }

    /**
     * Replaces the raw time text in place. Its format is not checked here.
     */
    public void setUserCreateTime(String userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public double getTotal() {
        return total;
    }

    public double getProviderServiceFees() {
        return providerServiceFees;
    }

    public int getUnit() {
        return unit;
    }

    public String getCurrency() {
        return currency;
    }

    public int getIsTripCompleted() {
        return isTripCompleted;
    }

    public int getIsTripCancelled() {
        return isTripCancelled;
    }

    public int getIsTripCancelledByUser() {
        return isTripCancelledByUser;
    }

    public int getIsTripCancelledByProvider() {
        return isTripCancelledByProvider;
    }
}
