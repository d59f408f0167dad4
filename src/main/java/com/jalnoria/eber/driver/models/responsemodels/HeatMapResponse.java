/*
 * Gson-mapped reply listing PickupLocations objects alongside an error code, message and success
 * flag; errorCode and success are primitives, so absent keys read as 0 and false rather than null.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HeatMapResponse {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("pickup_locations")
    private List<PickupLocations> pickupLocations;
    @SerializedName("success")
    private boolean success;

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

    public List<PickupLocations> getPickupLocations() {
        return pickupLocations;
    }

    public void setPickupLocations(List<PickupLocations> pickupLocations) {
        this.pickupLocations = pickupLocations;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints only the pickup list under the tag HResponse, for example
        // HResponse{pickup_locations = 'null'} when the list is absent; error code, message and
        // success are left out.
        return "HResponse{" +
                "pickup_locations = '" + pickupLocations + '\'' +
                "}";
    }
}
