/*
 * Gson-mapped reply holding a message, a success flag and trip_detail read as a list of
 * TripsResponse objects; setters let code build or change an instance after parsing.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetTripsDetailResponse {
    @SerializedName("message")
    private String message;


    @SerializedName("success")
    private Boolean success;

    @SerializedName("trip_detail")
    private List<TripsResponse> tripDetail = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<TripsResponse> getTripDetail() {
        return tripDetail;
    }

    public void setTripDetail(List<TripsResponse> tripDetail) {
        this.tripDetail = tripDetail;
    }
}
