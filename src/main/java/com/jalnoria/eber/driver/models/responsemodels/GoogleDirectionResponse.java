package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.RoutesItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A Google Directions reply, parsed from the stored or fetched JSON text.
 */
public class GoogleDirectionResponse {
    /**
     * The Directions status text; routes can be empty or null when it is not OK.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("routes")
    private List<RoutesItem> routes;

    public String getStatus() {
        return status;
    }

    public List<RoutesItem> getRoutes() {
        return routes;
    }
}
