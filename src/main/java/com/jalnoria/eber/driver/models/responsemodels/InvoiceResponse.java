/*
 * Gson-mapped invoice reply pairing a Trip with the CityType found under the tripservice key, plus
 * error code, message and success flag. Parsing fills the nested objects through their own
 * mappings, and the setters allow edits afterwards.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;

import com.google.gson.annotations.SerializedName;

public class InvoiceResponse {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;
    @SerializedName("trip")
    private Trip trip;
    /**
     * Gson matches the tripservice key named here, not the field name, so renaming the field is
     * harmless while changing this string breaks the mapping.
     */
    @SerializedName("tripservice")
    private CityType tripService;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public CityType getTripService() {
        return tripService;
    }

    public void setTripService(CityType tripService) {
        this.tripService = tripService;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints trip, success, message and tripservice and leaves out error_code; a fresh
        // instance prints trip = 'null',success = 'false',message = 'null',tripservice = 'null'
        // inside InvoiceResponse{...}.
        return "InvoiceResponse{" +
                "trip = '" + trip + '\'' +
                ",success = '" + success + '\'' +
                ",message = '" + message + '\'' +
                ",tripservice = '" + tripService + '\'' +
                "}";
    }
}
