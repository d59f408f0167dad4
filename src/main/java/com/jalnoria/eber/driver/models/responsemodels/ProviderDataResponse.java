/*
 * Gson binds a JSON reply about one provider to this holder. The provider_detail object becomes a
 * Provider, stored next to an error code, a message and a success flag, and each getter returns
 * its field unchanged.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Provider;

import com.google.gson.annotations.SerializedName;

/**
 * This class contains information of provider.
 */
public class ProviderDataResponse {

    /**
     * Defaults to 0 when the reply has no error_code key, so a missing code and a code of 0 read
     * the same.
     */
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("message")
    private String message;

    @SerializedName("provider_detail")
    private Provider providerData;

    @SerializedName("success")
    private boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }


    public Provider getProviderData() {
        return providerData;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProviderData(Provider providerData) {
        this.providerData = providerData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
