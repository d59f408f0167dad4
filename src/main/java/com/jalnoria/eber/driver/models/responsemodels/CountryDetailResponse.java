package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.CountryList;

import java.util.ArrayList;

import sd.c_2;

/**
 * Same "country_list" key as CountriesResponse but with CountryList elements, so the two classes
 * are not interchangeable.
 */
public class CountryDetailResponse {
    @c_2("country_list")
    private ArrayList<CountryList> country_list;
    @c_2("success")
    private boolean success;

    public ArrayList<CountryList> getCountry_list() {
        return this.country_list;
    }

    /**
     * Named getSuccess rather than isSuccess, unlike the sibling responses; callers must use this
     * name.
     */
    public boolean getSuccess() {
        return this.success;
    }

    public void setCountry_list(ArrayList<CountryList> country_list) {
        this.country_list = country_list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
