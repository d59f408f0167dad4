/*
 * Gson-mapped reply with message, success and trip_detail, where trip_detail is read as a JSON
 * array of strings; every field carries @Expose, so a Gson built to skip unannotated fields still
 * maps all three.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTripsResponse {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("trip_detail")
    @Expose
    private List<String> tripDetail = null;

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

    public List<String> getTripDetail() {
        return tripDetail;
    }

    public void setTripDetail(List<String> tripDetail) {
        this.tripDetail = tripDetail;
    }
}
