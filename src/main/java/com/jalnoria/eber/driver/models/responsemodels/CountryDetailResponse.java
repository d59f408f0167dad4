/*
 * Decodes a reply's "country_list" array and its success flag through Gson into a concrete
 * ArrayList.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Country;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Same "country_list" key and Country elements as CountriesResponse, but read through other
 * accessor names (getCountry_list, getSuccess).
 */
public class CountryDetailResponse {
    /**
     * Declared as ArrayList rather than List, so setters and callers must pass and expect that
     * concrete type; Gson builds an ArrayList for it.
     */
    @SerializedName("country_list")
    private ArrayList<Country> country_list;
    @SerializedName("success")
    private boolean success;

    public ArrayList<Country> getCountry_list() {
        return this.country_list;
    }

    /**
     * Returns false both for an explicit false and for a reply with no "success" key.
     */
    public boolean getSuccess() {
        return this.success;
    }

    public void setCountry_list(ArrayList<Country> country_list) {
        this.country_list = country_list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
