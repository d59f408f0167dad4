/*
 * Gson turns a JSON reply listing hubs into this holder, reading the hubs array as Hub objects
 * alongside an error code, a message and a success flag.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Hub;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProviderHubListResponse {

    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the reply has no hubs key, since nothing initializes it; an empty JSON array gives
     * an empty list instead.
     */
    @SerializedName("hubs")
    private List<Hub> hubs;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public List<Hub> getHubs() {
        return hubs;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHubs(List<Hub> hubs) {
        this.hubs = hubs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
