/*
 * Carries a list of City records that Gson decodes from a reply, plus a success flag and a
 * message; toString gives a one-line dump for logging.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.City;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CitiesResponse {
    /**
     * The JSON key is the singular "city" even though it holds an array; if the key is missing,
     * the list stays null.
     */
    @SerializedName("city")
    private List<City> cities;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    /**
     * Prints the cities first through List.toString, which calls each City's own toString.
     */
    @Override
    public String toString() {
        return "CitiesResponse{cities = '" + this.cities + "',success = '" + this.success + "',message = '" + this.message + "'}";
    }

    public List<City> getCities() {
        return this.cities;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
