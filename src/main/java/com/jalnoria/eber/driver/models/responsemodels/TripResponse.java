package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Bids;

import java.util.List;

import sd.c_2;

/**
 * Reply to a trip request, holding the message, the success flag and any bids.
 */
public class TripResponse {
    /**
     * Trip details arrive as a list of strings; the explicit null matches the default and stays
     * null when the key is absent.
     */
    @c_2("trip_detail")
    private List<String> tripDetail = null;
    @c_2("message")

    private String message;
    /**
     * Boxed Boolean; null when the reply has no "success", so check it before unboxing.
     */
    @c_2("success")
    private Boolean success;
    /**
     * Stays null, not empty, when the reply has no "bids".
     */
    @c_2("bids")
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
