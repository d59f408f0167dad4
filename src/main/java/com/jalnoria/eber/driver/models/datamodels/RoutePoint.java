/*
 * Holds one coordinate pair that Gson reads from the "lat" and "lng" keys, and it has no setters.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class RoutePoint {
    @SerializedName("lng")
    private double lng;
    @SerializedName("lat")
    private double lat;

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
