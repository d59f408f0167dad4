/*
 * Gson maps a JSON reply about one user onto this holder. The user_detail object becomes a User,
 * next to an error code and a success flag; there is no message field.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the fields marked Expose together with SerializedName are mapped here; every field carries both.
 */
public class SearchSendUserResponse {

    @Expose
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Boxed, so getSuccess() returns null when the key is absent, and unboxing it then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("user_detail")
    private User userDetail;

    public int getErrorCode() {
        return errorCode;
    }

    public Boolean getSuccess() {
        return success;
    }

    public User getUserDetail() {
        return userDetail;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUserDetail(User userDetail) {
        this.userDetail = userDetail;
    }

}
