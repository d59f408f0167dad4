/*
 * Gson maps a JSON reply for one hub and its vehicles onto this holder. The hub object becomes a
 * Hub and vehicle_list becomes VehicleDetail entries, next to an error code, a message and a
 * success flag.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Hub;
import com.jalnoria.eber.driver.models.datamodels.VehicleDetail;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProviderHubVehicleListResponse {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("hub")
    private Hub hub;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;
    /**
     * The getter hands back this stored list itself, so changes a caller makes to it show up in
     * this object too; it is null if vehicle_list is absent.
     */
    @SerializedName("vehicle_list")
    private List<VehicleDetail> vehicleList;

    public int getErrorCode() {
        return errorCode;
    }

    public Hub getHub() {
        return hub;
    }

    public String getMessage() {
        return message;
    }

    public List<VehicleDetail> getVehicleList() {
        return vehicleList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHub(Hub hub) {
        this.hub = hub;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setVehicleList(List<VehicleDetail> vehicleList) {
        this.vehicleList = vehicleList;
    }
}
