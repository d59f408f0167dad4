package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.ProviderData;

import sd.c_2;

/**
 * This class contains information of provider.
 */
public class ProviderDataResponse {

    /**
     * A primitive int, so a missing "error_code" reads as 0 and can't be told apart from an
     * explicit zero.
     */
    @c_2("error_code")
    private int errorCode;

    @c_2("message")
    private String message;

    /**
     * The JSON key is "provider_detail", not "provider_data"; renaming the field is harmless but
     * the annotation value must stay.
     */
    @c_2("provider_detail")
    private ProviderData providerData;

    /**
     * Defaults to false when the key is absent, so a malformed reply reads as a failure.
     */
    @c_2("success")
    private boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }


    public ProviderData getProviderData() {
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

    public void setProviderData(ProviderData providerData) {
        this.providerData = providerData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
