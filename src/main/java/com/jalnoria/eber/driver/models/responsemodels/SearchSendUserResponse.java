package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.User;

import sd.a_2;
import sd.c_2;

/**
 * Only the fields marked a_2 together with c_2 are mapped here; every field carries both.
 */
public class SearchSendUserResponse {

    @a_2
    @c_2("error_code")
    private int errorCode;
    /**
     * Boxed, so an absent "success" leaves null and getSuccess() must not be unboxed without a
     * check.
     */
    @a_2
    @c_2("success")
    private Boolean success;
    @a_2
    @c_2("user_detail")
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
