/*
 * Gson fills these fields from the reply JSON by their SerializedName keys. A key the reply leaves
 * out keeps the Java default, so a missing success reads as false, a missing error_code as 0 and a
 * missing message as null.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/**
 * Plain reply of the calls that only report whether the server accepted the request.
 */
public class IsSuccessResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("stripe_error")
    private String stripeError;
    /**
     * An int rather than a boolean, so a reply that sends true or false here fails the Gson parse.
     */
    @SerializedName("is_provider_accepted")
    private int isProviderAccepted;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getStripeError() {
        return stripeError;
    }

    public int getIsProviderAccepted() {
        return isProviderAccepted;
    }
}
