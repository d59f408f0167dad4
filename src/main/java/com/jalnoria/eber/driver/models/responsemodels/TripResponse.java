/*
 * Gson maps a JSON reply with trip detail strings, a message, a success flag and a list of Bids
 * onto this holder.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Bids;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TripResponse {
    /**
     * The explicit null matches the default, so a reply without trip_detail leaves it null; Gson
     * expects an array of strings for this key.
     */
    @SerializedName("trip_detail")
    private List<String> tripDetail = null;
    @SerializedName("message")

    private String message;
    /**
     * Boxed, so getSuccess() is null when the key is missing.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("bids")
    private List<Bids> bids;

    public List<Bids> getBids() {
        return bids;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public List<String> getTripDetail() {
        return tripDetail;
    }

    public void setBids(List<Bids> bids) {
        this.bids = bids;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTripDetail(List<String> tripDetail) {
        this.tripDetail = tripDetail;
    }

}
