package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import sd.c_2;

/**
 * Maps the reply that lists what PayPal supports; the "response_data" array is read as plain
 * strings into supportedCountryList.
 */
public class PaypalSupportedCurrencyResponse {
    @c_2("message")
    private String messageCode;
    @c_2("success")
    private boolean success;
    @c_2("response_data")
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
