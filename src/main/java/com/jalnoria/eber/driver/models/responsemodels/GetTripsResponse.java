package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import sd.FieldMarker;
import sd.JsonName;

/**
 * Same keys as the detail response, but trip_detail is read as plain strings rather than trip
 * objects.
 */
public class GetTripsResponse {
    @JsonName("message")
    @FieldMarker
    private String message;
    @JsonName("success")
    @FieldMarker
    private Boolean success;
    @JsonName("trip_detail")
    @FieldMarker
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
