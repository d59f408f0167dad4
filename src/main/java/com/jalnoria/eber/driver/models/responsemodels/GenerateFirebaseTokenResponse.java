/*
 * Holds the parsed reply to a Firebase token request, filled by Gson from the JSON keys in the
 * annotations and read back through getters.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateFirebaseTokenResponse {

    @SerializedName("error_code")
    private int errorCode;
    @Expose
    @SerializedName("firebase_token")
    private String firebaseToken;
    @Expose
    @SerializedName("success")
    private Boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    /**
     * A missing key leaves this null, and unboxing it to boolean then throws.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
