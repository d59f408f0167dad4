/*
 * Carries the country list the server returns, along with a success flag, a message and a numeric
 * error code, all filled by Gson from the keys in the annotations.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Country;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CountriesResponse {
    /**
     * Read from "country_list", the same key CountryDetailResponse reads, so one reply can be
     * decoded into either class.
     */
    @SerializedName("country_list")
    private List<Country> countries;
    /**
     * Defaults to 0 when the reply has no "error_code".
     */
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    /**
     * The output labels the list "country" and leaves out errorCode.
     */
    @Override
    public String toString() {
        return "CountriesResponse{country = '" + this.countries + "',success = '" + this.success + "',message = '" + this.message + "'}";
    }

    public List<Country> getCountries() {
        return this.countries;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
