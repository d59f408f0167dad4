package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the city list.
 */
public class City {
    /**
     * Null when an entry has no "full_city_name" key.
     */
    @SerializedName("full_city_name")
    private String fullCityName;

    public String getFullCityName() {
        return fullCityName;
    }
}
