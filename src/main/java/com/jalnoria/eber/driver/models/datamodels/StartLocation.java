package com.jalnoria.eber.driver.models.datamodels;

import sd.c_2;

/**
 * Coordinate pair read from JSON "lat" and "lng".
 */
public class StartLocation {
    @c_2("lng")
    private double lng;
    @c_2("lat")
    private double lat;

    /**
     * Zero when the key is absent, with no way to tell it from a real zero.
     */
    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
