package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One leg of a Directions route: its steps and where it ends.
 */
public class LegsItem {
    /**
     * Null when "steps" is absent; the end location is then null as well.
     */
    @SerializedName("steps")
    private List<StepsItem> steps;
    @SerializedName("end_location")
    private RoutePoint endLocation;

    public List<StepsItem> getSteps() {
        return steps;
    }

    public RoutePoint getEndLocation() {
        return endLocation;
    }
}
