package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * Encoded polyline of one route step.
 */
public class Polyline {
    /**
     * Still encoded, so it must be decoded before it can be drawn.
     */
    @SerializedName("points")
    private String points;

    public String getPoints() {
        return points;
    }
}
