package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "country_list" array.
 */
public class Country {
    @SerializedName("countryname")
    private String countryname;
    /**
     * Kept as a String, so any leading '+' or zero in the phone code stays as sent.
     */
    @SerializedName("countryphonecode")
    private String countryphonecode;
    /**
     * Two-letter ISO code, compared with the code of the geocoded address.
     */
    @SerializedName("countrycode")
    private String countryCode;

    public String getCountryname() {
        return countryname;
    }

    public String getCountryphonecode() {
        return countryphonecode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
