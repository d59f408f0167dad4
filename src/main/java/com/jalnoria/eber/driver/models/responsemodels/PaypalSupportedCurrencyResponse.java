/*
 * Gson maps a JSON reply onto this holder: a message code, a success flag and a list of strings
 * read from the response_data key. The getters and setters only return and store those values.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PaypalSupportedCurrencyResponse {
    @SerializedName("message")
    private String messageCode;
    @SerializedName("success")
    private boolean success;
    @SerializedName("response_data")
    private List<String> supportedCountryList;

    public String getMessageCode() {
        return messageCode;
    }

    public List<String> getSupportedCountryList() {
        return supportedCountryList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSupportedCountryList(List<String> supportedCountryList) {
        this.supportedCountryList = supportedCountryList;
    }
}
