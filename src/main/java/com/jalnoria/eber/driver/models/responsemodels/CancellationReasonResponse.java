/*
 * Holds a server reply listing cancellation reasons. Gson fills each field from the JSON key named
 * in its @SerializedName, and callers read the values back through the getters.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CancellationReasonResponse {
    /**
     * Defaults to 0 when the reply has no "error_code".
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    /**
     * Stays null if the reply has no "reasons" key, so callers that loop over it need a null
     * check; an empty JSON array gives an empty list instead.
     */
    @SerializedName("reasons")
    private List<String> reasons;
    @SerializedName("success")
    private boolean success;

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public List<String> getReasons() {
        return this.reasons;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
